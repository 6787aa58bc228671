/*
 * The constructor adds the period fields and, when asked, an "only this unit" check box with a
 * combo of executing units. Subclasses call montar() after super. getSql() joins the fixed SELECT,
 * a WHERE for the logged órgão and exercise, the subclass's condicao over the period, the optional
 * unit filter and ordem(). ok() hands that SQL, the period text and the title to the report and
 * then closes the dialog. The dates are written into the SQL as literals from Util.parseSqlDate.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import relatorio.DlgOpcoesRelatorio;

/**
 * The advance listings of the menu: the period, optionally one unidade, and the condition of the
 * listing (vencidos, a vencer, pagos...) added by the subclass to the advance query of
 * DlgAdiantaGeral; the rows go to RptAdiantaListagem (or RptAdiantaMotivo). The workers take the
 * finished SELECT, so the values are written into it as the program's SQL does.
 */
abstract class DlgAdiantaBase extends DlgOpcoesRelatorio {

    /**
     * Ends after the joins with no WHERE. getSql supplies it. The LEFT JOIN keeps advances whose
     * empenho has no supplier, and their RESPONSAVEL is null.
     */
    static final String SQL = "SELECT F.NOME AS RESPONSAVEL, F.CPF_CNPJ, F.ID_TIPO, D.ID_DESPESA, A.DATA,\n"
            + "A.DT_TERMINO, A.DT_VENCIMENTO, A.MOTIVO, A.OBS, A.VALOR, A.ID_ADIANTAMENTO, E.ID_EMPENHO, a.dt_liberacao, a.dt_prestacao, FD.ID_FICHA, a.BENEFICIARIO, \n"
            + "a.DT_PARTIDA, a.DT_RETORNO, a.DESTINO, a.VL_DEVOLUCAO, A.ID_REGEMPENHO,\n"
            + "A.ID_EXERCICIO, A.ID_ORGAO\n"
            + "FROM CONTABIL_ADIANTAMENTO A\n"
            + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
            + "AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR\n"
            + "AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA\n"
            + "AND FD.ID_ORGAO = A.ID_ORGAO AND FD.ID_EXERCICIO = A.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n";
    /** The condition of an advance not yet accounted for. */
    static final String ABERTO = "\nAND A.DT_PRESTACAO IS NULL";

    /**
     * Only created when the unidade flag is true.
     */
    protected JComboBox<CampoValor> comboUnidade;
    /**
     * Stays null without the unidade flag. getSql and getNomeUnidade check for this before reading
     * the combo.
     */
    private JCheckBox chkUnidade;

    DlgAdiantaBase(Acesso acesso, String titulo, boolean unidade) {
        super(acesso, titulo);
        periodo(null);
        if (unidade) {
            chkUnidade = check("Somente a unidade:", false);
            comboUnidade = new JComboBox<>();
            // Only units of TIPO_UNIDADE 'E' in the current exercise.
            Vector<Object[]> v = acesso.getMatrizPura("SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'E' AND ID_EXERCICIO = "
                    + Global.exercicio + " ORDER BY ID_UNIDADE");
            for (Object[] o : v) {
                // The label shows the masked id and the name. The bare id is kept as the
                // CampoValor id for the filter.
                comboUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(o[0])) + " - " + Util.extrairStr(o[1]), Util.extrairStr(o[0])));
            }
            linha(null, chkUnidade, comboUnidade);
        }
    }

    /** The condition of the listing over A (advance), E (empenho) and FD (ficha), for the period d1 to d2 (SQL dates). */
    protected abstract String condicao(String d1, String d2);

    protected String ordem() {
        return "\nORDER BY A.DATA, A.ID_ADIANTAMENTO";
    }

    protected String getSql() {
        // Converted to SQL literals here, so condicao can concatenate them directly.
        String d1 = Util.parseSqlDate(getData1()), d2 = Util.parseSqlDate(getData2());
        // condicao must start with its own line break and AND, since it follows the exercise
        // condition directly.
        String where = "WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio + condicao(d1, d2);
        // The unit filter is added only when the box is checked and a unit is selected.
        if (chkUnidade != null && chkUnidade.isSelected() && comboUnidade.getSelectedItem() != null) {
            where += "\nAND FD.ID_UNIDADE = " + Util.quotarStr(((CampoValor) comboUnidade.getSelectedItem()).getId());
        }
        return SQL + where + ordem();
    }

    protected String getNomeUnidade() {
        // Uses the same test as getSql, so the heading names a unit exactly when the SQL filters
        // by one.
        return chkUnidade != null && chkUnidade.isSelected() && comboUnidade.getSelectedItem() != null ? comboUnidade.getSelectedItem().toString() : "TODAS AS UNIDADES";
    }

    protected void ok(boolean visualizar) {
        // The period is shown as "date1 À date2". The title is upper-cased with the unit name
        // appended. The dialog closes after the report is shown or printed.
        new RptAdiantaListagem(acesso, visualizar, getSql(), txtData1.getText() + " À " + txtData2.getText(), titulo.toUpperCase() + " - " + getNomeUnidade(), this, "", "", false).exibirRelatorio();
        fechar();
    }
}
