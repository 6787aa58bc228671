/*
 * Search grid and edit form for the órgão's cheques, built on BuscaCadastro and CadastroSimples.
 * The constructor supplies the grid query, a filter on órgão and exercício year, and the column
 * titles, expressions, SQL types and widths. criarCadastro builds the form for one key.
 */
package contabil.cheque;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;
import contabil.Global;

import javax.swing.JPanel;

/**
 * Register of the cheques issued on the bank accounts of the órgão (CONTABIL_CHEQUE), which the
 * conciliation and the cheque lists read.
 */
public class Cheque extends BuscaCadastro {

    /**
     * Offers only the órgão's non-cash accounts. It uses a named :orgao marker rather than the ?
     * placeholder the other account queries here use.
     */
    static final String CONTAS = "SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = :orgao AND CAIXA = 'N' ORDER BY ID_CONTA";

    public Cheque(Acesso acesso, Callback callback) {
        // The year test uses the cheque date, so only cheques dated in the current exercício are
        // listed. The int arrays run parallel to the columns: 4, 12, 91 and 8 are the
        // java.sql.Types codes INTEGER, VARCHAR, DATE and DOUBLE.
        super(acesso, callback, "Cheques", "CONTABIL_CHEQUE",
                "SELECT C.ID_CHEQUE, C.NUMERO, C.DATA, C.ID_CONTA, C.NOME, C.VALOR, C.DATA_CANCELAMENTO FROM CONTABIL_CHEQUE C",
                "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND extract(year from C.DATA) = " + Global.exercicio,
                new String[]{"Código", "Número", "Data", "Conta", "Favorecido", "Valor", "Cancelamento"},
                new String[]{"C.ID_CHEQUE", "C.NUMERO", "C.DATA", "C.ID_CONTA", "C.NOME", "C.VALOR", "C.DATA_CANCELAMENTO"},
                new int[]{4, 12, 91, 4, 12, 8, 91}, new int[]{70, 100, 90, 60, 300, 100, 90}, new String[]{"ID_CHEQUE"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // Each row pairs a label with a column. The Conta row adds CONTAS as its option query, and
        // CampoValor ties ID_ORGAO to the current órgão.
        CadastroSimples cad = new CadastroSimples(acesso, "Cheque", "CONTABIL_CHEQUE", new String[]{"ID_CHEQUE"}, chave,
                new String[][]{{"Número", "NUMERO"}, {"Conta", "ID_CONTA", CONTAS}, {"Data", "DATA"}, {"Valor", "VALOR"},
                    {"Valor retido", "VL_RETENCAO"}, {"Favorecido", "NOME"}, {"CPF/CNPJ", "CPF"}, {"Histórico", "HISTORICO"},
                    {"Data de cancelamento", "DATA_CANCELAMENTO"}},
                "ID_CHEQUE", null, new CampoValor(Global.Orgao.id, "ID_ORGAO"));
        cad.setCallback(aoFechar);
        return cad;
    }
}
