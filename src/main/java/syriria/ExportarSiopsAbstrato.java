/*
 * Contract for text-file exports: exportar writes the file, imprime prints a report, and
 * usarBimetre tells whether the period is a bimester.
 */
package syriria;

import java.io.File;

/**
 * Base of the exports of the health-expense system (SIOPS) text files: each export writes its
 * file, prints its conference report and tells whether it is made per bimester.
 */
public abstract class ExportarSiopsAbstrato {

    /**
     * Failures are passed to the caller as checked exceptions.
     */
    public abstract void exportar() throws Exception;

    /** Prints the conference report of the exported data; returns the file written, if any. */
    public abstract File imprime();

    /** Whether the export covers a bimester (asked on the screen) rather than the whole year. */
    public abstract boolean usarBimetre() throws Exception;
}
