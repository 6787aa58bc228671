/*
 * Lists the adiantamentos of a number range for the current órgão and exercício through
 * Listagem.exibir. Each row shows date, empenho, beneficiário, destination with period, and value.
 * The constructor can prefill both ends with a single number, and imprimir checks both fields
 * before it queries.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

import javax.swing.JTextField;

/**
 * Emission of the adiantamentos of a range of numbers: each one with its date, empenho,
 * beneficiário, destination, period of application and value. The number given opens the dialog on
 * that adiantamento.
 */
public class DlgEmissaoAdiantamento extends DlgRelatorio {

    private final JTextField txtNum1 = new JTextField(), txtNum2 = new JTextField();

    public DlgEmissaoAdiantamento(Acesso acesso, int id_adiantamento) {
        super(null, acesso, "Emissão de Adiantamento");
        linha("Adiantamento inicial:", txtNum1);
        linha("Adiantamento final:", txtNum2);
        // A positive id fills both ends with the same number, so the listing covers just that
        // adiantamento. Zero or less leaves the fields empty for the user to fill.
        if (id_adiantamento > 0) {
            txtNum1.setText(String.valueOf(id_adiantamento));
            txtNum2.setText(String.valueOf(id_adiantamento));
        }
        montar();
    }

    @Override
    protected void imprimir() {
        // Only plain digits pass after trimming. Otherwise an alert is shown and nothing is
        // queried.
        if (!txtNum1.getText().trim().matches("[0-9]+") || !txtNum2.getText().trim().matches("[0-9]+")) {
            Util.mensagemAlerta("Informe os adiantamentos inicial e final!");
            return;
        }
        // The subtitle repeats the typed ends as text. Each COALESCE to '' keeps a null
        // destination or period from making the whole combined column null, because concatenation
        // with null yields null in SQL.
        Listagem.exibir(acesso, "EMISSÃO DE ADIANTAMENTO", "Adiantamentos " + txtNum1.getText().trim() + " a " + txtNum2.getText().trim(),
                new String[]{"Adiantamento", "Data", "Empenho", "Beneficiário", "Destino / período", "Valor"},
                "SELECT A.ID_ADIANTAMENTO, A.DATA, E.ID_EMPENHO || '/' || E.ID_EXERCICIO, COALESCE(A.BENEFICIARIO, F.NOME),"
                + " COALESCE(A.DESTINO, '') || ' ' || COALESCE(A.PERIODO_APLICACAO, ''), A.VALOR FROM CONTABIL_ADIANTAMENTO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE A.ID_ORGAO = ? AND A.ID_EXERCICIO = ? AND A.ID_ADIANTAMENTO BETWEEN ? AND ? ORDER BY A.ID_ADIANTAMENTO",
                Global.Orgao.id, Global.exercicio, Integer.parseInt(txtNum1.getText().trim()), Integer.parseInt(txtNum2.getText().trim()));
    }
}
