/*
 * Gives the code that reads or writes attached documents its connection: each call of
 * getConexaoArquivos returns whatever acesso.novaTransacao() opens.
 */
package contabil.empenho;

import componente.Acesso;

import java.sql.Connection;

/**
 * Connection to the store of the documents attached to empenhos (table CONTABIL_ARQUIVOS). The
 * documents are kept in the program's database, so each call opens a new transaction on it, which
 * the caller commits and closes.
 */
public class ConexaoArquivo {

    public Connection getConexaoArquivos(Acesso acesso) {
        return acesso.novaTransacao();
    }
}
