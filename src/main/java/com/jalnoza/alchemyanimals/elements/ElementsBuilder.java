package com.jalnoza.alchemyanimals.elements;

public class ElementsBuilder {

    /**
     * Every row has three slots, but base rows fill only slot 0, so slots 1 and 2 may be null.
     */
    E[][] elements;

    public ElementsBuilder() {

        // base element rows hold three slots, only the first one is filled
        elements = new E[][]{
                new E[]{E.Вода, null, null},
                new E[]{E.Огонь, null, null},
                new E[]{E.Воздух, null, null},
                new E[]{E.Земля, null, null},

                new E[]{E.Жаба, E.Жаба, E.Жаба},
                new E[]{E.Жаба, E.Жаба, E.Жаба},
                new E[]{E.Жаба, E.Жаба, E.Жаба},
                new E[]{E.Жаба, E.Жаба, E.Жаба},
        };


    }








}
