/*
 * Lists suppliers from a SELECT the caller passes in, as a three-column report built with
 * RptLista. preencher loads the whole result with getMatrizPura and prints one row per result row,
 * so a supplier with several CNAE activities appears once for each activity.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;
import java.util.Vector;

import relatorio.RptLista;

/** The suppliers of the caller's SELECT (NOME, CPF_CNPJ, E_MAIL, CNAE, DESCRICAO, PRINCIPAL) with their CNAE activities. */
public class RptFornecedor extends RptLista {

    private final String sql;

    public RptFornecedor(Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo, int relatorio, Dialog dlg) {
        super(acesso, visualizar, titulo, subtitulo);
        this.sql = sql;
    }

    protected void preencher() {
        rotulos("CPF/CNPJ", "Fornecedor / E-mail", "CNAE", "");
        Vector<Object[]> v = acesso.getMatrizPura(sql);
        for (Object[] o : v) {
            String email = Util.extrairStr(o[2]);
            // Columns are read by position, so the SELECT must return them in the order the class
            // comment gives. An empty e-mail drops the " - " separator. A PRINCIPAL value of "S"
            // appends " (principal)" to the activity.
            linha(Util.extrairStr(o[1]), Util.extrairStr(o[0]) + (email.isEmpty() ? "" : " - " + email),
                    Util.extrairStr(o[3]) + " " + Util.extrairStr(o[4]) + ("S".equals(Util.extrairStr(o[5])) ? " (principal)" : ""));
        }
    }
}
