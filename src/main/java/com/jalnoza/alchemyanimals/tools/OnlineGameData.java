/*
 * Plain mutable holder of an id, state, item, integer x and y, hp and name, with no behavior.
 */
package com.jalnoza.alchemyanimals.tools;

public class OnlineGameData {
    public int id;
    public int state;
    public int item;
    public int x;
    public int y;
    public int hp;
    public String name;
}
