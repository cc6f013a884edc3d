// Page-curl mesh (PagePro.java). point: 1 at rest, 1 -> 0 during a left turn; dX: 0 -> -1 on a
// right turn, 0 -> 1 on a left turn. Both only darken the turning page a little.
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoords;
uniform mat4 u_projTrans;
uniform float point;
uniform float dX;
varying vec4 v_color;
varying vec2 v_texCoords;
varying float v_shade;

void main() {
    v_color = a_color;
    v_color.a = v_color.a * (255.0 / 254.0);
    v_texCoords = a_texCoords;
    v_shade = mix(0.8, 1.0, clamp(point, 0.0, 1.0)) * (1.0 - 0.2 * abs(dX) * a_texCoords.x);
    gl_Position = u_projTrans * a_position;
}
