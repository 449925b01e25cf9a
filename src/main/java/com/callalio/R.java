package com.callalio;

public final class R {
    /**
     * Not instantiable.
     */
    private R() {
    }
}
