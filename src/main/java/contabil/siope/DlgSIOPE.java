/*
 * Builds the list of subfunctions and expense codes of function 12 for the órgão, exercise and
 * optional resource. That SQL then goes to RptSIOPESubElemento, which produces the report,
 * together with the period, dates, flags and resource; opcao is passed through unchanged.
 */
package contabil.siope;

import componente.Acesso;
import componente.Util;

import contabil.DlgRelatorioBase;
import contabil.Global;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import relatorio.RptSIOPESubElemento;

/**
 * SIOPE statements of the education function (12) through RptSIOPESubElemento, by element and
 * sub-element of expense of each subfunction: opcao 1 the demonstrative of the function, 2 the
 * expenses of one resource (aplicação), 3 those paid with tax resources (the aplicação chosen).
 */
public class DlgSIOPE extends DlgRelatorioBase {

    private final int opcao;
    private final JComboBox cbRecurso;
    private final JCheckBox chkAberto, chkQuebra;

    public DlgSIOPE(Acesso acesso, String titulo, Boolean aberto, int opcao) {
        super(null, acesso, titulo);
        this.opcao = opcao;
        adicionarPeriodo();
        cbRecurso = adicionar("Recurso:", comboSql("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO ORDER BY ID_RECURSO", true));
        chkAberto = adicionar(null, check("Apenas com saldo a pagar", Boolean.TRUE.equals(aberto)));
        chkQuebra = adicionar(null, check("Quebrar por subfunção", false));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String recurso = id(cbRecurso);
        String ficha = "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n";
        String filtro = "WHERE FU.ID_FUNCAO = '12' AND FH.ID_ORGAO = " + orgaos() + " AND FH.ID_EXERCICIO = " + Global.exercicio
                + (recurso.isEmpty() ? "" : " AND FH.ID_APLICACAO = " + Util.quotarStr(recurso)) + "\n";
        // The first half takes the expense code of each ficha, and the second the sub-element of
        // each empenho of those fichas. Both apply the same filter, UNION drops repeated rows, and
        // only the first 8 characters of ID_DESPESA are kept. Rows are sorted by function,
        // subfunction and that code.
        String sql = "SELECT FU.ID_FUNCAO, SF.ID_FUNCAO, SF.NOME, SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) " + ficha
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" + filtro
                + "UNION\nSELECT FU.ID_FUNCAO, SF.ID_FUNCAO, SF.NOME, SUBSTRING(S.ID_DESPESA FROM 1 FOR 8) " + ficha
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + filtro
                + "ORDER BY 1, 2, 4";
        // The period dates go to the report as yyyy-MM-dd text.
        java.text.SimpleDateFormat sql1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        new RptSIOPESubElemento(this, acesso, visualizar, sql, labTitulo.getText(), periodo(), chkAberto.isSelected(), sql1.format(data1()),
                sql1.format(data2()), chkQuebra.isSelected(), opcao, recurso.isEmpty() ? "" : Util.quotarStr(recurso),
                recurso.isEmpty() ? "TODOS" : nomeMes(cbRecurso), "", "").exibirRelatorio();
    }
}
