/*
 * Renders an animated page turn for a two-page spread: a 17 by 17 vertex grid shaped like one page
 * is curled around a shrinking cylinder whose axis sweeps across the page, and the grid is drawn
 * in 3D through a perspective camera. setRightLeaf or setLeftLeaf first renders the page's front
 * and back into off-screen framebuffers, resets the grid and fold endpoints, and starts the clock.
 * Each present call then advances the animation through update, bends the grid in rightPage or
 * leftPage, uploads it with setMesh, and draws both sides plus sliding shadow sprites. Front and
 * back are separated by back-face culling and two opposite index orders. When the time fraction
 * reaches 1 the flag is cleared and the listener is told once; only one turn runs at a time.
 */
package com.jalnoza.alchemyanimals.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.Matic;

import java.util.ArrayList;

public class PagePro {
    /**
     * Replaced in the constructor by N * M, the total number of grid vertices.
     */
    private int N_CPOINT = 6;
    /**
     * Grid columns (N, index i, along x) and rows (M, index j, downward from the top edge); vertex
     * k sits at k = i * M + j, so 17 * 17 gives 289 vertices and 16 * 16 * 6 = 1536 indices, well
     * inside the short index range.
     */
    private int N = 17;
    private int M = 17;

    /**
     * Scratch lists used to build the interleaved vertex array (x, y, z, packed color, u, v: six
     * floats per vertex) and the triangle indices before copying them into primitive arrays.
     */
    private ArrayList<Float> listVert;
    private ArrayList<Short> listIndices;
    private float[] arrVert;
    /**
     * Two index orders over the same triangles; arrIndicesInv is arrIndices reversed, which flips
     * each triangle's winding, so with face culling each order shows the grid from one side only.
     */
    private short[] arrIndices, arrIndicesInv;
    private Mesh mesh;

    /**
     * Current, deformed vertex positions, rewritten on every animation step and uploaded by
     * setMesh.
     */
    private Matic.MPoint3[] cPoint;
    /**
     * Flat rest positions of the page for the current turn; every step bends these afresh instead
     * of accumulating changes in cPoint.
     */
    private Matic.MPoint3[] cPointSave;
    private PerspectiveCamera mCamera;

    private TextureAtlas.AtlasRegion texNetRight, texNetLeft;
    private TextureAtlas.AtlasRegion texShadowPage;
    private Texture texNet, texNetInv;

    /**
     * Fold line endpoints (P1 above the top edge, P2 on the bottom edge) and their starting
     * copies, the two shadow sprite positions with their start and end, the corners A (top) and D
     * (bottom) that the fold moves to, and scratch points C and E for per-vertex work.
     */
    public Matic.MPoint P1, P2, P1Start, P2Start, Sh, ShStart, ShF, ShFEnd, A, D, E, C;
    public Matic.MVector Normal;
    public Matic.MPoint Temp;

    private float R;
    /**
     * Elapsed fraction of the turn, timeCount / TIME_S, clamped to 1.
     */
    private float time;
    /**
     * Shader uniforms for the front side; the right turn drives dX from 0 to -1, the left turn
     * drives dX from 0 to 1 and point from 1 to 0.
     */
    private float point;
    private float dX;
    /**
     * Eased progress, the fourth root of time in rightPage and leftPage, so the fold has covered
     * half its travel when time is only 0.0625.
     */
    private float t;
    /**
     * Turn duration in seconds.
     */
    private final float TIME_S = 1.5f;

    public IAnimationEndListener listener;

    /**
     * At most one is true at a time; setRightLeaf and setLeftLeaf refuse to start while either is
     * set.
     */
    public boolean leafRight = false, leafLeft = false;

    private int width, height;

    /**
     * Off-screen targets for the front (fb_R, fb_L) and back (fb_RI, fb_LI) images of a right or
     * left turn; each returned texture belongs to its framebuffer and is overwritten by the next
     * turn on the same side.
     */
    private FrameBuffer fb_R, fb_RI, fb_L, fb_LI;
    private Matrix4 projectionMatrix;
    private SpriteBatch sb;
    private Resources res;

    /**
     * Screen origins of the left and right pages; a turn starts from one and draws its back image
     * with elements placed relative to the other.
     */
    private float startXL, startYL, startXR, startYR;
    private float posX, posY;//позиция страницы на экране

    private float timeCount;
    /**
     * Largest curl radius, half the page width; it holds until t reaches 0.5, then shrinks to
     * nearly zero.
     */
    private float RADIUS_MAX;
    private int dSh;//-1/1 направление тени

    public PagePro(Resources resources, float startXL, float startYL, float startXR, float startYR, Camera camera, IAnimationEndListener listener) {
        res = resources;
        this.listener = listener;

        texNetRight = res.tPageR;
        texNetLeft = res.tPageL;
        texShadowPage = res.tShadowPage;

        // Page size comes from the left region; the same size is used for all four framebuffers
        // and is later replaced by the rendered texture size.
        width = texNetLeft.getRegionWidth();
        height = texNetLeft.getRegionHeight();

        fb_R = createBuffer(width, height, false);
        fb_RI = createBuffer(width, height, false);

        fb_L = createBuffer(width, height, false);
        fb_LI = createBuffer(width, height, false);

        projectionMatrix = new Matrix4();
        // Orthographic projection spanning one page with y mirrored; the page images drawn under
        // it are later mapped onto a grid whose v coordinate is 0 at the top row.
        projectionMatrix.setToOrtho2D(0, -height, width, height).scale(1, -1, 1);
        // A private batch used only to render into the framebuffers, separate from the one passed
        // to present.
        sb = new SpriteBatch();
        sb.setProjectionMatrix(projectionMatrix);

        this.startXL = startXL;
        this.startYL = startYL;
        this.startXR = startXR;
        this.startYR = startYR;
        posX = startXR;
        posY = startYR;

        timeCount = 0;

        RADIUS_MAX = width * 0.5f;
        dSh = 1;

        // Fixed 47 degree camera looking straight down -z at the point (512, 300) from z = 690, so
        // the flat grid at z = 0 faces it and curled vertices, which get positive z, move toward
        // it.
        mCamera = new PerspectiveCamera(47, ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST);
        mCamera.position.set(512, 300, 690);
        mCamera.lookAt(512, 300, 0);
        mCamera.near = 1f;
        mCamera.far = 2000f;
        mCamera.update();

        N_CPOINT = N * M;
        cPoint = new Matic.MPoint3[N_CPOINT];
        for (int i = 0; i < N_CPOINT; i++) {
            cPoint[i] = new Matic.MPoint3(0, 0, 0);
        }

        listVert = new ArrayList<Float>();
        listIndices = new ArrayList<Short>();

        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {

                // Column i spans posX to posX + width from left to right; row j runs from the top
                // edge posY + height down to posY, matching v = j / (M - 1).
                cPoint[k].setXYZ(posX + i * 1f / (N - 1) * width, posY + height - j * 1f / (M - 1) * height, 0);

                listVert.add(cPoint[k].x);
                listVert.add(cPoint[k].y);
                listVert.add(cPoint[k].z);

                // Opaque white packed into one float, matching the four-component ColorPacked
                // attribute.
                listVert.add(Color.toFloatBits(255, 255, 255, 255));

                listVert.add(0 + i * 1f / (N - 1));
                listVert.add(0 + j * 1f / (M - 1));
            } //for j
        } //for i

        // Each cell (i, j) becomes two triangles: (i, j), (i + 1, j), (i, j + 1) and (i, j + 1),
        // (i + 1, j), (i + 1, j + 1); with M = 17, cell (0, 0) yields 0, 17, 1 and 1, 17, 18.
        for (int i = 0; i < N - 1; i++) {
            for (int j = 0; j < M - 1; j++) {
                listIndices.add((short) (i * M + j));
                listIndices.add((short) (i * M + M + j));
                listIndices.add((short) (i * M + j + 1));

                listIndices.add((short) (i * M + j + 1));
                listIndices.add((short) (i * M + j + M));
                listIndices.add((short) (i * M + j + M + 1));
            } //for j
        } //for i

        arrVert = new float[listVert.size()];
        for (int i = 0; i < arrVert.length; i++) {
            arrVert[i] = listVert.get(i);
        }

        arrIndices = new short[listIndices.size()];
        for (int i = 0; i < arrIndices.length; i++) {
            arrIndices[i] = listIndices.get(i);
        }

        // Reading the list backwards also reverses the vertex order inside each triangle, e.g. 0,
        // 17, 1 becomes 1, 17, 0.
        arrIndicesInv = new short[listIndices.size()];
        for (int i = 0; i < arrIndicesInv.length; i++) {
            arrIndicesInv[i] = listIndices.get(arrIndicesInv.length - i - 1);
        }

        if (mesh == null) {
            mesh = new Mesh(false, N * M, arrIndices.length,
                    new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
                    new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
                    new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords"));
            mesh.setVertices(arrVert);
            mesh.setIndices(arrIndices);
        }

        cPointSave = new Matic.MPoint3[N_CPOINT];
        for (int i = 0; i < N_CPOINT; i++) {
            cPointSave[i] = new Matic.MPoint3(cPoint[i].x, cPoint[i].y, cPoint[i].z);
        }

        P1 = new Matic.MPoint(0, 0);
        P2 = new Matic.MPoint(0, 0);
        P1Start = new Matic.MPoint(0, 0);
        P2Start = new Matic.MPoint(0, 0);
        Sh = new Matic.MPoint(0, 0);
        ShStart = new Matic.MPoint(0, 0);
        ShF = new Matic.MPoint(0, 0);
        ShFEnd = new Matic.MPoint(0, 0);

        // Right-turn fold line: P1 sits one page width to the right of the top-right corner and P2
        // on the bottom-right corner, so the line starts slanted and touches the page only at that
        // corner.
        P1.setXY(cPointSave[N * M - M].x + width, cPointSave[N * M - M].y);
        P2.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);

        P1Start.setXY(P1.x, P1.y);
        P2Start.setXY(P2.x, P2.y);

        // The page shadow starts one shadow width left of the bottom-right corner.
        ShStart.setXY(P2.x - texShadowPage.getRegionWidth(), P2.y);
        Sh.setXY(ShStart.x, ShStart.y);

        // A and D are the top-left and bottom-left corners, where P1 and P2 end, giving a vertical
        // fold along the left edge.
        A = new Matic.MPoint(0, 0);
        D = new Matic.MPoint(0, 0);
        A.setXY(cPointSave[0].x, cPointSave[0].y);
        D.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);

        E = new Matic.MPoint(0, 0);
        C = new Matic.MPoint(0, 0);

        Normal = new Matic.MVector(0, 0, 0, 0);
        Temp = new Matic.MPoint(0, 0);

        // The second shadow ends mirrored about D by the fold's starting offset, less one shadow
        // width.
        ShFEnd.setXY(D.x + (D.x - P2.x) - texShadowPage.getRegionWidth(), D.y);
        ShF.setXY(D.x, D.y);


    }


    /**
     * Advances whichever turn is active; present calls this itself, so each present call moves the
     * animation on by its dt.
     */
    public void update(float dt) {

        if (leafRight) {
            rightPage(dt);
        }

        if (leafLeft) {
            leftPage(dt);
        }
    }

    /**
     * Expects the caller's batch to be between begin and end: it flushes the batch's queued
     * shadows, draws the mesh with a separate shader, then ends and restarts the batch so later
     * sprites are drawn with the batch's own state again. Returns at once when no turn is running,
     * so nothing of the page is drawn between turns.
     */
    public void present(SpriteBatch sb, float dt) {
        if (!leafLeft && !leafRight) {
            return;
        }

        update(dt);

        if (texNet != null && texNetInv != null) {
            // The page shadow is flipped horizontally by dSh for a left turn.
            sb.draw(texShadowPage, Sh.x, Sh.y, 0, 0, texShadowPage.getRegionWidth(), texShadowPage.getRegionHeight(), dSh, 1, 0);

            // The second, opposite-facing shadow appears only after 40 percent of the turn.
            if (time > 2f / 5)
                sb.draw(texShadowPage, ShF.x, ShF.y, 0, 0, texShadowPage.getRegionWidth(), texShadowPage.getRegionHeight(), -dSh, 1, 0);
        }

        // Queued sprites must reach the GPU before the raw mesh draw below; otherwise they would
        // be drawn later, on top of the page.
        sb.flush();

        // With culling on, only triangles whose winding faces the camera are drawn, so each index
        // order shows one side of the curled sheet.
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);

        res.shaderMesh.begin();
        res.shaderMesh.setUniformMatrix("u_projTrans", mCamera.combined);

        // The front image uses the reversed order and the animated uniforms; the back image below
        // uses the original order with point 1 and dX 0.
        if (texNet != null) {
            mesh.setIndices(arrIndicesInv);

            texNet.bind();
            res.shaderMesh.setUniformf("point", point);
            res.shaderMesh.setUniformf("dX", dX);
            mesh.render(res.shaderMesh, GL20.GL_TRIANGLES);
        }

        if (texNetInv != null) {
            mesh.setIndices(arrIndices);

            texNetInv.bind();
            res.shaderMesh.setUniformf("point", 1);
            res.shaderMesh.setUniformf("dX", 0);
            mesh.render(res.shaderMesh, GL20.GL_TRIANGLES);
        }

        res.shaderMesh.end();

        Gdx.gl.glDisable(GL20.GL_CULL_FACE);

        sb.end();
        sb.begin();

    }

    /**
     * Rebuilds the interleaved vertex array from cPoint in the constructor's layout, keeping
     * texture coordinates fixed so the image bends with the vertices, and uploads it; arrVert
     * keeps its length because the grid size never changes.
     */
    private void setMesh() {
        listVert.clear();

        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                listVert.add(cPoint[k].x);
                listVert.add(cPoint[k].y);
                listVert.add(cPoint[k].z);

                listVert.add(Color.toFloatBits(255, 255, 255, 255));

                listVert.add(0 + i * 1f / (N - 1));
                listVert.add(0 + j * 1f / (M - 1));
            } //for j
        } //for i

        for (int i = 0; i < arrVert.length; i++) {
            arrVert[i] = listVert.get(i);
        }

        mesh.setVertices(arrVert);

    }

    /**
     * Curls the right page toward its left edge. Each frame recomputes everything from cPointSave
     * and time, so the result depends only on elapsed time, not on how many frames ran.
     */
    public void rightPage(float dt) {

        timeCount += dt;
        time = timeCount / TIME_S;

        // On the frame that passes the end, time is clamped and the flag cleared so update stops
        // calling this; the listener is told once, and the final bent pose is still computed
        // below.
        if (time > 1) {
            time = 1;
            this.dX = -1;
            leafRight = false;
            if (listener != null) {
                listener.onEndAnimation();
            }
        }

        // Two square roots give the fourth root: time 0.5 gives t of about 0.84.
        t = (float) Math.sqrt(time);
        t = (float) Math.sqrt(t);

        // P1 and P2 slide toward A and D; at t = 1 the fold line is the page's left edge.
        P1.x = P1Start.x - t * (P1Start.x - A.x);
        P2.x = P2Start.x - t * (P2Start.x - D.x);

        // The page shadow eases in with time squared toward 0.7 shadow widths left of D, while the
        // second shadow starts 11 shadow widths right of D and moves with t toward ShFEnd.
        Sh.x = ShStart.x - (time * time) * (ShStart.x - (D.x - texShadowPage.getRegionWidth() * 0.7f));
        ShF.x = (D.x + texShadowPage.getRegionWidth() * 11) - t * ((D.x + texShadowPage.getRegionWidth() * 11) - ShFEnd.x);

        dX = -1 * time;

        GetNormalVectorFromLine(P1, P2);

        // Radius stays at RADIUS_MAX while t < 0.5, then falls linearly, e.g. t = 0.75 gives 0.5 *
        // RADIUS_MAX; the added 0.001 keeps R above zero at t = 1, so 1f / R stays finite.
        R = t < 0.5f ? RADIUS_MAX : ((1 - t) * 2) * RADIUS_MAX + 0.001f;

        // Half the cylinder's circumference: the length of page that wraps over the top before
        // lying flat again.
        float L = (float) (Math.PI * R);

        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                C.setXY(cPointSave[k].x, cPointSave[k].y);

                // E is the foot of the perpendicular from the rest point onto the fold line, so d
                // is the point's distance from the fold.
                E = Matic.perpendicular(P1, P2, C);

                float d = Matic.distance(C, E);
                // Only points right of the fold move; others keep their flat position from the
                // last reset. Since P1 and P2 only move left, a point once on this side stays on
                // it.
                if (C.x > E.x) {

                    // Wrapped part: theta = d / R is the angle around the cylinder. Near the fold
                    // R * sin(theta) is close to d, so the point stays near its place and starts
                    // to rise; at d = L, theta is pi and the point lies above the fold line at
                    // height 2R.
                    if (d <= L) {
                        float theta = d * (1f / R);
                        cPoint[k].x = E.x + Normal.dx * (float) (R * Math.sin(theta));
                        cPoint[k].y = E.y + Normal.dy * (float) (R * Math.sin(theta));
                        cPoint[k].z = (float) (R * (1 - Math.cos(theta)));

                    } else {
                        // Past the wrap, the rest of the sheet lies flat at height 2R and
                        // continues back across the fold, d - L beyond it, opposite to Normal.
                        cPoint[k].x = E.x - Normal.dx * (d - L);
                        cPoint[k].y = E.y - Normal.dy * (d - L);
                        cPoint[k].z = R * 2;
                    }
                }

            } //for j
        } //for i
        setMesh();
    }


    /**
     * Mirror of rightPage for the left page: the fold moves right toward the right edge, points
     * left of it curl, and the front shader uniforms point and dX are both driven.
     */
    public void leftPage(float dt) {

        timeCount += dt;
        time = timeCount / TIME_S;

        if (time > 1) {
            time = 1;
            dX = 1;
            point = 0;
            leafLeft = false;
            if (listener != null) {
                listener.onEndAnimation();
            }
        }

        t = (float) Math.sqrt(time);
        t = (float) Math.sqrt(t);

        P1.x = P1Start.x + t * (A.x - P1Start.x);
        P2.x = P2Start.x + t * (D.x - P2Start.x);

        Sh.x = ShStart.x + (time * time) * (D.x + texShadowPage.getRegionWidth() * 0.7f - ShStart.x);
        ShF.x = (D.x - texShadowPage.getRegionWidth() * 11) + t * (ShFEnd.x - (D.x - texShadowPage.getRegionWidth() * 11));


        // dX goes from 0 to 1 and point from 1 to 0 over the turn; on the final frame the clamped
        // values set above are overwritten by the same end values.
        dX = 0 + time;
        point = 1 - time;

        // The left variant anchors the unit segment at P2 as its start instead of its end.
        GetNormalVectorFromLineLeft(P1, P2);

        R = t < 0.5f ? RADIUS_MAX : ((1 - t) * 2) * RADIUS_MAX + 0.001f;

        float L = (float) (Math.PI * R);

        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                C.setXY(cPointSave[k].x, cPointSave[k].y);

                E = Matic.perpendicular(P1, P2, C);

                float d = Matic.distance(C, E);
                if (C.x < E.x) {

                    if (d <= L) {
                        float theta = d * (1f / R);
                        cPoint[k].x = E.x + Normal.dx * (float) (R * Math.sin(theta));
                        cPoint[k].y = E.y + Normal.dy * (float) (R * Math.sin(theta));
                        cPoint[k].z = (float) (R * (1 - Math.cos(theta)));
                    } else {
                        cPoint[k].x = E.x - Normal.dx * (d - L);
                        cPoint[k].y = E.y - Normal.dy * (d - L);
                        cPoint[k].z = R * 2;
                    }
                }

            } //for j
        } //for i
        setMesh();

    }

    /**
     * Alternative right-turn step with t = sqrt(time) instead of the fourth root, and with no
     * shadows, uniforms or listener; it returns early once t has reached exactly 1, which happens
     * because time is clamped to 1 and sqrt(1) is 1.
     */
    public void setStep3D(float dt) {
        //rightPage
        if (t == 1) return;

        timeCount += dt;
        time = timeCount / TIME_S;

        if (time > 1) {
            time=1;
        }

        t = (float) Math.sqrt(time);

        P1.x = P1Start.x - t * (P1Start.x - A.x);
        P2.x = P2Start.x - t * (P2Start.x - D.x);

        // Same radius rule as rightPage, except that t = 0.5 still uses the full radius.
        final float R = t <= 0.5f ? RADIUS_MAX : (1 - t) * 2 * RADIUS_MAX + 0.001f;
        final float L = (float) (Math.PI * R);

        GetNormalVectorFromLine(P1, P2);
        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                C.setXY(cPointSave[k].x, cPointSave[k].y);

                E = Matic.perpendicular(P1, P2, C);

                float d = Matic.distance(C, E);

                if (C.x > E.x) {
                    if (d <= L) {
                        float theta = d * (1f / R);

                        cPoint[k].x = E.x + Normal.dx * (float) (R * Math.sin(theta));
                        cPoint[k].y = E.y + Normal.dy * (float) (R * Math.sin(theta));
                        cPoint[k].z = (float) (R * (1 - Math.cos(theta)));
                    } else {
                        cPoint[k].x = E.x - Normal.dx * (d - L);
                        cPoint[k].y = E.y - Normal.dy * (d - L);
                        cPoint[k].z = R * 2;
                    }
                }
            } //for j
        } //for i

        setMesh();
    }


    /**
     * Flat variant of the right turn: P1 and P2 move at fixed pixel speeds toward A and D, and
     * points right of the fold are mirrored across it instead of curled, keeping z at 0.
     */
    public void setStep2D(float dt) {
        //rightPage

        time += dt * 0.2f;

        // Speeds are in pixels per second and start from these values on every call, so the
        // reduction below is at most 50 * dt per call, e.g. dt = 0.016 gives 169.2 and 139.2.
        float SPEED_P1 = 170;
        float SPEED_P2 = 140;

        {
            final float dSpeedP1 = 50f * dt;
            final float dSpeedP2 = 50f * dt;
            final float MIN_P1 = 100;
            final float MIN_P2 = SPEED_P2 - (SPEED_P2 * 0.5f);
            // A reduced speed is used only while it stays at or above its minimum (100 and 70).
            SPEED_P1 = SPEED_P1 - dSpeedP1 >= MIN_P1 ? SPEED_P1 - dSpeedP1 : SPEED_P1;
            SPEED_P2 = SPEED_P2 - dSpeedP2 >= MIN_P2 ? SPEED_P2 - dSpeedP2 : SPEED_P2;
        }
        {
            // Clamps at A.x and D.x so the fold never passes the left edge.
            if (P1.x - SPEED_P1 * dt >= A.x) {
                P1.x -= SPEED_P1 * dt;
            } else {
                P1.x = A.x;
            }
        }
        {
            if (P2.x - SPEED_P2 * dt >= D.x) {
                P2.x -= SPEED_P2 * dt;
            } else {
                P2.x = D.x;
            }
        }


        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                C.setXY(cPointSave[k].x, cPointSave[k].y);

                E = Matic.perpendicular(P1, P2, C);

                if (C.x > E.x) {
                    // Because C - E is perpendicular to the fold, reflecting through E mirrors the
                    // point across the fold line.
                    cPoint[k] = reflect(E, cPointSave[k]);
                }

            } //for j
        } //for i

        setMesh();
    }

    /**
     * Left-page version of setStep2D: P1 and P2 move right toward A and D, and points left of the
     * fold are mirrored.
     */
    public void setStep2DLeft(float dt) {
        //leftPage

        time += dt * 0.2f;

        float SPEED_P1 = 170;
        float SPEED_P2 = 140;

        {
            final float dSpeedP1 = 50f * dt;
            final float dSpeedP2 = 50f * dt;
            final float MIN_P1 = 100;
            final float MIN_P2 = SPEED_P2 - (SPEED_P2 * 0.5f);
            SPEED_P1 = SPEED_P1 - dSpeedP1 >= MIN_P1 ? SPEED_P1 - dSpeedP1 : SPEED_P1;
            SPEED_P2 = SPEED_P2 - dSpeedP2 >= MIN_P2 ? SPEED_P2 - dSpeedP2 : SPEED_P2;
        }
        {
            if (P1.x + SPEED_P1 * dt <= A.x) {
                P1.x += SPEED_P1 * dt;
            } else {
                P1.x = A.x;
            }
        }

        {
            if (P2.x + SPEED_P2 * dt <= D.x) {
                P2.x += SPEED_P2 * dt;
            } else {
                P2.x = D.x;
            }
        }


        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                C.setXY(cPointSave[k].x, cPointSave[k].y);

                E = Matic.perpendicular(P1, P2, C);

                if (C.x < E.x) {
                    cPoint[k] = reflectLeft(E, cPointSave[k]);
                }

            } //for j
        } //for i

        setMesh();
    }

    /**
     * Reflects M through P in x and y, keeping z: x' = 2 * P.x - M.x, y' = 2 * P.y - M.y, e.g. M =
     * (10, 4) and P = (6, 5) give (2, 6). Returns a new point and leaves M untouched.
     */
    public Matic.MPoint3 reflect(Matic.MPoint P, Matic.MPoint3 M) {
        Matic.MPoint3 EEnd = new Matic.MPoint3(M.x, M.y, M.z);
        EEnd.x = P.x - (EEnd.x - P.x);
        EEnd.y = P.y + (P.y - EEnd.y);
        return EEnd;
    }

    /**
     * Same arithmetic as reflect, written from P's side: M = (10, 4) and P = (6, 5) also give (2,
     * 6).
     */
    public Matic.MPoint3 reflectLeft(Matic.MPoint P, Matic.MPoint3 M) {
        Matic.MPoint3 EEnd = new Matic.MPoint3(M.x, M.y, M.z);

        EEnd.x = P.x + (P.x - EEnd.x);
        EEnd.y = P.y + (P.y - EEnd.y);

        return EEnd;
    }

    //right
    public void GetNormalVectorFromLine(Matic.MPoint K, Matic.MPoint L) {
        // Builds a unit-length segment perpendicular to line K-L, anchored at L: Temp is L plus
        // the direction from K to L turned a quarter turn, (L.y - K.y, -(L.x - K.x)), then scaled
        // to length 1 by dividing by its distance from L; this right variant makes L the segment's
        // end point. Example: K = (2, 1), L = (1, 0) gives Temp = (0, 1) and start point about
        // (0.29, 0.71). K and L must differ, or the scale is 1 / 0.
        Normal.x2 = L.x;
        Normal.y2 = L.y;

        Temp.x = L.x + (L.y - K.y);
        Temp.y = L.y - (L.x - K.x);

        Normal.y1 = L.y - (L.y - Temp.y) * 1f / Matic.distance(L, Temp);
        Normal.x1 = L.x + (Temp.x - L.x) * 1f / Matic.distance(L, Temp);
        Normal.setVector();
    }

    //left
    public void GetNormalVectorFromLineLeft(Matic.MPoint K, Matic.MPoint L) {
        // Same perpendicular as the right variant, but L is the segment's start and the offset
        // point its end.
        Normal.x1 = L.x;
        Normal.y1 = L.y;

        Temp.x = L.x + (L.y - K.y);
        Temp.y = L.y - (L.x - K.x);

        Normal.y2 = L.y - (L.y - Temp.y) * 1f / Matic.distance(L, Temp);
        Normal.x2 = L.x + (Temp.x - L.x) * 1f / Matic.distance(L, Temp);
        Normal.setVector();
    }

    /**
     * Starts a right-page turn unless one is already running: renders the right page with its open
     * animals as the front image and the mirrored left page with its open primitives as the back,
     * then resets the grid, fold line, corners and shadows for the right page's position and plays
     * the page sound.
     */
    public void setRightLeaf(ArrayList<Element> collectionsAnimals, ArrayList<Element> collectionsPrimitives) {
        if (leafLeft || leafRight) {
            return;
        }
        leafRight = true;

        timeCount = 0;

        posX = startXR;
        posY = startYR;

        if (fb_R != null && fb_RI != null) {
            texNet = createPageProR(texNetRight, collectionsAnimals, (int) posX, (int) posY);
            texNetInv = createPageProRInv(texNetLeft, collectionsPrimitives, (int) startXL, (int) startYL);
            // Page size now follows the rendered texture, which has the framebuffer's size.
            width = texNet.getWidth();
            height = texNet.getHeight();
        }

        dSh = 1;

        dX = 0;
        point = 1;

        // Rest grid at the right page's origin; cPoint then gets fresh copies, so any curl from
        // the last turn is discarded.
        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                cPointSave[k].setXYZ(posX + i * 1f / (N - 1) * width, posY + height - j * 1f / (M - 1) * height, 0);
            }
        }

        for (int i = 0; i < N_CPOINT; i++) {
            cPoint[i] = new Matic.MPoint3(cPointSave[i].x, cPointSave[i].y, cPointSave[i].z);
        }

        setMesh();
        mesh.setIndices(arrIndicesInv);

        P1.setXY(cPointSave[N * M - M].x + width, cPointSave[N * M - M].y);
        P2.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);

        P1Start.setXY(P1.x, P1.y);
        P2Start.setXY(P2.x, P2.y);

        ShStart.setXY(P2.x - texShadowPage.getRegionWidth(), P2.y);
        Sh.setXY(ShStart.x, ShStart.y);

        A.setXY(cPointSave[0].x, cPointSave[0].y);
        D.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);

        // ShFEnd here is D mirrored by the fold's starting offset plus 0.7 shadow widths;
        // rightPage moves the second shadow toward it.
        ShFEnd.setXY(D.x - (P2.x - D.x) + texShadowPage.getRegionWidth() * 0.7f, D.y);
        ShF.setXY(D.x, D.y);

        SoundManager.play(SoundName.page);
    }

    /**
     * Left-page counterpart of setRightLeaf: the front image is the left page with animals, the
     * back is the mirrored right page with primitives, and the shadow faces the other way.
     */
    public void setLeftLeaf(ArrayList<Element> collectionsAnimals, ArrayList<Element> collectionsPrimitives) {
        if (leafRight || leafLeft) {
            return;
        }
        leafLeft = true;

        timeCount = 0;

        posX = startXL;
        posY = startYL;

        if (fb_L != null && fb_LI != null) {
            texNet = createPageProL(texNetLeft, collectionsAnimals, (int) posX, (int) posY);
            texNetInv = createPageProLInv(texNetRight, collectionsPrimitives, (int) startXR, (int) startYR);
            width = texNet.getWidth();
            height = texNet.getHeight();
        }

        dSh = -1;

        dX = 0;
        point = 1;

        int k = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < M; j++, k++) {
                cPointSave[k].setXYZ(posX + i * 1f / (N - 1) * width, posY + height - j * 1f / (M - 1) * height, 0);
            }
        }

        for (int i = 0; i < N_CPOINT; i++) {
            cPoint[i] = new Matic.MPoint3(cPointSave[i].x, cPointSave[i].y, cPointSave[i].z);
        }

        setMesh();
        mesh.setIndices(arrIndicesInv);

        // Left-turn fold line: P1 one page width left of the top-left corner and P2 on the
        // bottom-left corner; A and D become the right-hand corners the fold ends on.
        P1.setXY(cPointSave[0].x - width, cPointSave[0].y);
        P2.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);

        P1Start.setXY(P1.x, P1.y);
        P2Start.setXY(P2.x, P2.y);

        ShStart.setXY(P2.x + texShadowPage.getRegionWidth(), P2.y);

        Sh.setXY(ShStart.x, ShStart.y);

        A.setXY(cPointSave[N * M - M].x, cPointSave[N * M - M].y);
        D.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);

        ShFEnd.setXY(D.x + (D.x - P2.x) - texShadowPage.getRegionWidth() * 0.7f, D.y);
        ShF.setXY(D.x, D.y);

        SoundManager.play(SoundName.page);
    }

    /**
     * Renders the front image of a right turn into fb_R: the page background, then each open
     * element and its name label at its position minus the page origin. After drawing,
     * updatePosition is called on every element, open or not.
     */
    private Texture createPageProR(TextureAtlas.AtlasRegion pageNet, ArrayList<Element> collectionsAnimals, int startX, int startY) {
        fb_R.begin();
        Gdx.gl.glClearColor(1f, 1f, 1f, 0.0f);
        // Transparent clear, so areas the page region does not cover keep zero alpha.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.begin();

        sb.draw(pageNet, 0, 0);

        for (int i = 0; i < collectionsAnimals.size(); i++) {
            if (collectionsAnimals.get(i).isOpen()) {
                sb.draw(collectionsAnimals.get(i).getAtlasRegion(), collectionsAnimals.get(i).posX - startX, collectionsAnimals.get(i).posY - startY);
                // The label starts 50 pixels left of the element's horizontal centre and 5 above
                // its bottom.
                collectionsAnimals.get(i).textName.setPosition((collectionsAnimals.get(i).posX - startX + collectionsAnimals.get(i).width / 2) - 50, collectionsAnimals.get(i).posY - startY + 5);
                collectionsAnimals.get(i).textName.draw(sb, 1f);

            }
        }

        sb.end();
        fb_R.end();

        for (int i = 0; i < collectionsAnimals.size(); i++) {
            collectionsAnimals.get(i).updatePosition();
        }
        return fb_R.getColorBufferTexture();
    }

    /**
     * Renders the back image of a right turn: the page and every open element are mirrored
     * horizontally, so they read correctly when the sheet is turned over and seen from behind.
     */
    private Texture createPageProRInv(TextureAtlas.AtlasRegion pageNet, ArrayList<Element> collectionsPrimitives, int startX, int startY) {
        fb_RI.begin();
        Gdx.gl.glClearColor(1f, 1f, 1f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.begin();

        // Scale -1 about the centre (width / 2, height / 2) flips the page in place.
        sb.draw(pageNet, 0, 0, width / 2, height / 2, width, height, -1, 1, 0);
        for (int i = 0; i < collectionsPrimitives.size(); i++) {
            if (collectionsPrimitives.get(i).isOpen()) {
                // An element at x offset rx with region width w is drawn from width - rx with
                // negative width, covering width - rx - w to width - rx; with width 400, rx 50 and
                // w 60 that is 290 to 350, the mirror of 50 to 110.
                sb.draw(collectionsPrimitives.get(i).getAtlasRegion(),
                        width - (collectionsPrimitives.get(i).posX - startX),
                        collectionsPrimitives.get(i).posY - startY, 0, 0,
                        -collectionsPrimitives.get(i).getAtlasRegion().getRegionWidth(),
                        collectionsPrimitives.get(i).getAtlasRegion().getRegionHeight(), 1, 1, 0);
            }
        }

        sb.end();
        fb_RI.end();
        return fb_RI.getColorBufferTexture();
    }

    /**
     * Same as createPageProR for the left turn's front image, drawn into fb_L.
     */
    private Texture createPageProL(TextureAtlas.AtlasRegion pageNet, ArrayList<Element> collectionsAnimals, int startX, int startY) {

        fb_L.begin();
        Gdx.gl.glClearColor(1f, 1f, 1f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.begin();
        sb.draw(pageNet, 0, 0);

        for (int i = 0; i < collectionsAnimals.size(); i++) {
            if (collectionsAnimals.get(i).isOpen()) {
                sb.draw(collectionsAnimals.get(i).getAtlasRegion(), collectionsAnimals.get(i).posX - startX, collectionsAnimals.get(i).posY - startY);
                collectionsAnimals.get(i).textName.setPosition((collectionsAnimals.get(i).posX - startX + collectionsAnimals.get(i).width / 2) - 50, collectionsAnimals.get(i).posY - startY + 5);
                collectionsAnimals.get(i).textName.draw(sb, 1f);
            }
        }

        sb.end();
        fb_L.end();

        for (int i = 0; i < collectionsAnimals.size(); i++) {
            collectionsAnimals.get(i).updatePosition();
        }
        return fb_L.getColorBufferTexture();
    }

    /**
     * Same as createPageProRInv for the left turn's back image, drawn into fb_LI.
     */
    private Texture createPageProLInv(TextureAtlas.AtlasRegion pageNet, ArrayList<Element> collectionsPrimitives, int startX, int startY) {
        fb_LI.begin();
        Gdx.gl.glClearColor(1f, 1f, 1f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.begin();

        sb.draw(pageNet, 0, 0, width / 2, height / 2, width, height, -1, 1, 0);
        for (int i = 0; i < collectionsPrimitives.size(); i++) {
            if (collectionsPrimitives.get(i).isOpen()) {
                sb.draw(collectionsPrimitives.get(i).getAtlasRegion(),
                        width - (collectionsPrimitives.get(i).posX - startX),
                        collectionsPrimitives.get(i).posY - startY, 0, 0,
                        -collectionsPrimitives.get(i).getAtlasRegion().getRegionWidth(),
                        collectionsPrimitives.get(i).getAtlasRegion().getRegionHeight(), 1, 1, 0);
            }
        }
        sb.end();
        fb_LI.end();
        return fb_LI.getColorBufferTexture();
    }

    /**
     * Tries RGBA8888, then RGBA4444, then RGB565 whenever a format is rejected with
     * IllegalStateException; none has a depth buffer, and an error from the last attempt reaches
     * the caller.
     */
    private FrameBuffer createBuffer(int width, int height, boolean hasDepth) {

        FrameBuffer fb = null;
        try {
            fb = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        } catch (IllegalStateException ex) {
            try {
                fb = new FrameBuffer(Pixmap.Format.RGBA4444, width, height, false);
            } catch (IllegalStateException ex2) {
                fb = new FrameBuffer(Pixmap.Format.RGB565, width, height, false);
            }
        }
        return fb;
    }


    /**
     * Frees the framebuffers, which also own the page textures, plus the mesh and the private
     * batch; the object must not be drawn afterwards.
     */
    public void dispose() {
        if (fb_R != null) {
            fb_R.dispose();
        }
        if (fb_RI != null) {
            fb_RI.dispose();
        }
        if (fb_L != null) {
            fb_L.dispose();
        }
        if (fb_LI != null) {
            fb_LI.dispose();
        }
        mesh.dispose();
        sb.dispose();
    }

    public void restoreCompleted() {
    }


}
