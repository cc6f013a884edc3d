/*
 * An AssetManager loader for ShaderProgram. loadAsync reads both GLSL sources into fields, then
 * loadSync compiles them and throws with the compiler log if compiling fails. The fields carry the
 * text from the first call to the second, so one loader instance handles one shader at a time, in
 * that order.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads a ShaderProgram from a key without extension: "shaders/mask" reads shaders/mask.vert and
 * shaders/mask.frag. The sources are read off the GL thread and compiled on it.
 */
public class ShaderLoader extends AsynchronousAssetLoader<ShaderProgram, ShaderLoader.ShaderParameter> {

    /**
     * Written by loadAsync and read by loadSync. Both keep the last shader's text until the next
     * loadAsync.
     */
    private String vertex, fragment;

    public ShaderLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ShaderParameter parameter) {
        // The sources are found through the constructor's resolver by adding each extension to the
        // key. The file argument for the bare key is not used.
        vertex = resolve(fileName + ".vert").readString();
        fragment = resolve(fileName + ".frag").readString();
    }

    @Override
    public ShaderProgram loadSync(AssetManager manager, String fileName, FileHandle file, ShaderParameter parameter) {
        // Compiling needs the GL context, which is why it happens in loadSync and not in
        // loadAsync.
        ShaderProgram shader = new ShaderProgram(vertex, fragment);
        if (!shader.isCompiled())
            throw new GdxRuntimeException("Error compiling shader " + fileName + ": " + shader.getLog());
        return shader;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ShaderParameter parameter) {
        // Returns null, meaning this asset has no dependencies to load first.
        return null;
    }

    /**
     * Carries no options. It exists because the loader type needs a parameter class.
     */
    public static class ShaderParameter extends AssetLoaderParameters<ShaderProgram> {
    }
}
