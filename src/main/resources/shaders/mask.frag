// Unit 0 (u_texture): the Symbol* texture being drawn. Unit 1 (u_mask): the Mask* texture,
// sampled with the same coordinates. time runs from -1 to 1; a pixel shows while its mask
// value (mapped to -1..1) is close to time.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform float time;

void main() {
    vec4 symbol = texture2D(u_texture, v_texCoords);
    float m = texture2D(u_mask, v_texCoords).r * 2.0 - 1.0;
    float reveal = 1.0 - smoothstep(0.0, 0.5, abs(m - time));
    gl_FragColor = vec4(symbol.rgb * v_color.rgb, symbol.a * v_color.a * reveal);
}
