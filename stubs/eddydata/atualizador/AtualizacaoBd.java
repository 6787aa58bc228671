/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.atualizador.AtualizacaoBd, one program file (jar) whose version the Atualizador checks
 * against the version registered in the database. -1 (or null) = the file is not in use here.
 */
package eddydata.atualizador;

import java.sql.Connection;

public class AtualizacaoBd {

    final Connection transacao;
    final String id_aplicativo;
    final String arquivo;
    final int versao;

    public AtualizacaoBd(Connection transacao, String id_aplicativo, String arquivo, Integer versao) {
        this.transacao = transacao;
        this.id_aplicativo = id_aplicativo;
        this.arquivo = arquivo;
        this.versao = versao == null ? -1 : versao;
    }
}
