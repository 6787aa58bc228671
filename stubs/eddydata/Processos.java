/*
 * Replacement written for this program: stands in for the maker's library class eddydata.Processos,
 * the registry of the running Processo windows.
 */
package eddydata;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class Processos {

    private final List<Processo> processos = new ArrayList<>();

    public void addProcesso(Processo p) {
        if (!processos.contains(p)) {
            processos.add(p);
        }
    }

    /** Returns whether the process was registered. */
    public boolean removeProcesso(Processo p) {
        return processos.remove(p);
    }

    public int getNumeroProcessos() {
        return processos.size();
    }

    /** Closes every process window and removes it from the registry. */
    public void eliminarTodosProcessos() {
        for (Processo p : new ArrayList<>(processos)) {
            if (p instanceof Window) {
                ((Window) p).dispose();
            }
            removeProcesso(p);
        }
    }
}
