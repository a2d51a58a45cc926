/*
 * Enumerates three size units and three rate units, each with the label it shows and stores.
 */
package com.zaldeRia.base;

/**
 * Display unit of an amount or a rate. The name is shown and also stored (KLUN/KUUN).
 */
public enum Unit {
    UNIT_KB("KB"), UNIT_MB("MB"), UNIT_GB("GB"), UNIT_KBS("KB/s"), UNIT_MBS("MB/s"), UNIT_GBS("GB/s");

    /**
     * name() still returns the constant, such as UNIT_KB, while getName returns the label, such as
     * KB.
     */
    private final String name;

    Unit(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * These checks match size units only; UNIT_KBS makes isKB false.
     */
    public boolean isKB() {
        return this == UNIT_KB;
    }

    public boolean isMB() {
        return this == UNIT_MB;
    }

    public boolean isGB() {
        return this == UNIT_GB;
    }
}
