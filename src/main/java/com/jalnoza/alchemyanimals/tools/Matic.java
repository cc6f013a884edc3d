/*
 * Static 2D geometry helpers over small mutable point and vector holders. They cover projecting a
 * point onto a line, box and polygon containment, distance, rotation, segment crossing, vector
 * angle and rounding up to a power of two. Each helper returns a new object or a primitive and
 * leaves its arguments unchanged.
 */
package com.jalnoza.alchemyanimals.tools;

public class Matic {
    static public class MPoint{
        public float x;
        public float y;
        public MPoint(float x, float y){
            this.x = x; this.y = y;
        }
        public void setXY(float x, float y){this.x = x; this.y = y;}
    }
    static public class MPointInt{
        public int i;
        public int j;
        public MPointInt(int i, int j){
            this.i = i;
            this.j = j;
        }
        public void setPoint(int i, int j){
            this.i = i;
            this.j = j;
        }
    }
    static public class MPoint3{
        public float x;
        public float y;
        public float z;
        public MPoint3(float x, float y, float z){
            this.x = x; this.y = y; this.z = z;
        }
        public void setXYZ(float x, float y, float z){this.x = x; this.y = y; this.z = z;}
    }
    /**
     * dx and dy are cached from the endpoints; after changing the public endpoints directly, call
     * setVector to refresh them.
     */
    static public class MVector{
        public float x1; public float y1; public float x2; public float y2;
        public float dx; public float dy;

        public MVector(float x1, float y1, float x2, float y2){
            this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2;
            dx = x2 - x1;
            dy = y2 - y1;
        }
        public void setVector(){
            dx = x2 - x1;
            dy = y2 - y1;
        }
    }
    /**
     * Returns the foot of the perpendicular from C to line AB. B2 is C shifted by AB turned 90
     * degrees, and r is where line C-B2 meets AB. For A(0,0), B(10,0), C(3,4): B2 is (3,14), r is
     * -40/100 = -0.4, and D is (3,0). If A equals B, both parts of r are zero and D comes out NaN.
     */
    static public MPoint perpendicular(MPoint A, MPoint B, MPoint C){
        MPoint D = new MPoint(0,0);
        MPoint B2 = new MPoint(0,0);

        B2.x = C.x - (B.y - A.y);
        B2.y = C.y + (B.x - A.x);

        double r = ((C.x - A.x) * (B.y - A.y) - (B.x - A.x) * (C.y - A.y))
                / ((B.x - A.x) * (B2.y - C.y) - (B2.x - C.x) * (B.y - A.y));
        D.x = (float)((B2.x - C.x) * r + C.x);
        D.y = (float)((B2.y - C.y) * r + C.y);

        return D;
    }
    /**
     * True when point lies in the axis-aligned box with corners Z1 and Z2, given in either order,
     * edges included.
     */
    static public boolean pointZone(MPoint point, MPoint Z1, MPoint Z2){
        return (point.x >= Z1.x && point.x <= Z2.x || point.x <= Z1.x && point.x >= Z2.x) &&
                (point.y >= Z1.y && point.y <= Z2.y || point.y <= Z1.y && point.y >= Z2.y );
    }
    static public float distance(MPoint A, MPoint B){
        return (float)Math.sqrt((A.x - B.x)*(A.x - B.x) + (A.y - B.y)*(A.y - B.y));
    }
    static public float distance(float x1, float y1, float x2, float y2){
        return distance(new MPoint(x1,y1), new MPoint(x2,y2));
    }
    /**
     * Turns the point clockwise by angle radians, with y pointing up: (1,0) at pi/2 becomes
     * (0,-1).
     */
    static public MPoint rotate(MPoint A, float angle){
        MPoint RA = new MPoint(0,0);
        float cos = (float)Math.cos(angle);
        float sin = (float)Math.sin(angle);

        RA.x = A.x*cos + A.y*sin;
        RA.y = -A.x*sin + A.y*cos;
        return RA;
    }
    static public MPoint rotate(float x, float y, float angle){
        return rotate(new MPoint(x,y),angle);
    }
    /**
     * Tests whether segments p1-p2 and p3-p4 meet, endpoints included. Parallel or collinear
     * segments give a denom of 0 and return false, even when they overlap.
     */
    static public boolean linesCross(MPoint p1, MPoint p2, MPoint p3, MPoint p4){
        float denom = ((p4.y - p3.y)*(p2.x - p1.x) - (p4.x - p3.x)*(p2.y - p1.y));
        float num1 = ((p4.x - p3.x)*(p1.y - p3.y) - (p4.y - p3.y)*(p1.x - p3.x));
        float num2 = ((p2.x - p1.x)*(p1.y - p3.y) - (p2.y - p1.y)*(p1.x - p3.x));

        if(denom == 0){
            return false;
        }
        float resultT = num1/denom;
        float resultU = num2/denom;

        return (resultT <= 1 && resultT >= 0 && resultU <= 1 && resultU >= 0);
    }
    /**
     * Even-odd ray casting: each edge that crosses a ray running right from pt toggles c. The
     * half-open y test counts a shared vertex only once and skips horizontal edges, so the
     * division never sees equal y values. An empty array returns false.
     */
    static public boolean pointInPoly(MPoint[] p, MPoint pt){
        int j = p.length-1;
        boolean c = false;

        for (int i = 0; i < p.length; i++) {
            if ((((p[i].y <= pt.y) && (pt.y < p[j].y)) ||
                    ((p[j].y <= pt.y) && (pt.y < p[i].y))) &&
                    (pt.x < (p[j].x - p[i].x) * (pt.y - p[i].y) / (p[j].y - p[i].y) + p[i].x))

                c = !c;
            j = i;
        }
        return c;
    }
    static public boolean pointInPoly(MPoint[] p, float x, float y){
        return pointInPoly(p, new MPoint(x,y));
    }
    static public boolean pointInPoly(MPoint pt, MPoint... p){
        int j = p.length-1;
        boolean c = false;

        for (int i = 0; i < p.length; i++) {
            if ((((p[i].y <= pt.y) && (pt.y < p[j].y)) ||
                    ((p[j].y <= pt.y) && (pt.y < p[i].y))) &&
                    (pt.x < (p[j].x - p[i].x) * (pt.y - p[i].y) / (p[j].y - p[i].y) + p[i].x))

                c = !c;
            j = i;
        }
        return c;
    }
    /**
     * Returns the angle from +x to (x2-x1, y2-y1) in [0, 2pi). vecProduct is -100*dy, so a vector
     * with positive dy is measured the other way: (0,0)->(0,1) gives 3pi/2, and (0,0)->(0,-1)
     * gives pi/2. A zero vector gives 0.
     */
    static public float angleVector(float x1,float y1, float x2, float y2){

        //angle between the vector and the Ox axis

        float x = 100;
        MVector v1 = new MVector(x1,y1,x2,y2);
        MVector v2 = new MVector(x1,y1,x+x1,y1);

        if(v1.dx == 0 && v1.dy == 0){
            return 0;
        }
        float angle =(float) Math.acos((v1.dx * v2.dx + v1.dy * v2.dy)/(Math.sqrt(v1.dx * v1.dx + v1.dy * v1.dy)*Math.sqrt(v2.dx * v2.dx + v2.dy * v2.dy)));
        float vecProduct = (v1.dx * v2.dy - v2.dx * v1.dy);
        if(vecProduct < 0){
            angle = (float)(2.0f*Math.PI - angle);
        }
        return angle;
    }
    /**
     * Returns the smallest power of two that is at least x, but never less than 2: 1 gives 2, 5
     * gives 8 and 8 gives 8.
     */
    static public int pow2(int x){
        int i = 2;
        while(i < x){
            i*=2;
        }
        return i;
    }
}
