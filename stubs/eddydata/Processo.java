/*
 * Replacement written for this program: stands in for the maker's library interface eddydata.Processo,
 * a long job running in its own window (exports, re-posting), listed in the main window's menu.
 */
package eddydata;

public interface Processo {

    String getDescricao();

    void exibirJanelaProcesso();
}
