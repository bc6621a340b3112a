package com.brabeza.spv.data.shadowData;

/**
 * The file kept beside the project could not be read or written.
 */
public class ShadowDataFileException extends Exception {

    ShadowDataFileException(String path, Throwable cause) {
        super(path + ": " + cause.getMessage(), cause);
    }
}
