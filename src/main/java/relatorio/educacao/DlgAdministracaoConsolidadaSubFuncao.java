/*
 * Option dialog for the SIOPE consolidated administration by subfunção, for either the expense or
 * the revenue side as chosen by tipo. The constructor fills the subfunção combo from the database
 * and adds a resource field only for expense. ok reads the chosen bimester and subfunção and
 * builds the matching report. It closes the dialog whether the report succeeds or fails.
 */
package relatorio.educacao;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import relatorio.DlgOpcoesRelatorio;
import relatorio.siope.RptAdministracaoConsolidadaDespesa_2019;
import relatorio.siope.RptAdministracaoConsolidadaReceita;

/** SIOPE: administração consolidada da despesa (or receita) por subfunção, by bimester or period. */
public class DlgAdministracaoConsolidadaSubFuncao extends DlgOpcoesRelatorio {

    private final String tipo;
    /**
     * The first entry carries the id "Todas", which ok passes on unchanged as the subfunção when
     * nothing specific is chosen.
     */
    private final JComboBox<CampoValor> comboSubFuncao = combo("Todas", "Todas");
    private final JTextField txtRecurso = new JTextField(9);

    public DlgAdministracaoConsolidadaSubFuncao(Acesso acesso, String tipo) {
        super(acesso, "SIOPE - Administração Consolidada - " + tipo + " por Subfunção");
        this.tipo = tipo;
        bimestre(true);
        Vector<Object[]> v = acesso.getMatrizPura("SELECT DISTINCT ID_SUBFUNCAO_SIOPE, NOME FROM CONTABIL_SUBFUNCAO_SIOPE ORDER BY ID_SUBFUNCAO_SIOPE");
        for (Object[] o : v) {
            // Each entry shows "id - nome" but ok uses only its id.
            comboSubFuncao.addItem(new CampoValor(Util.extrairStr(o[0]) + " - " + Util.extrairStr(o[1]), Util.extrairStr(o[0])));
        }
        linha("Subfunção:", comboSubFuncao);
        // tipo is compared ignoring case both here and in ok, so "despesa" also gets the resource
        // field.
        if (tipo.equalsIgnoreCase("Despesa")) {
            linha("Recurso:", txtRecurso);
        }
        montar();
    }

    protected void ok(boolean visualizar) {
        // The reports receive the pair bim2 - 1 and bim2 as their month range.
        int bim2 = getBim();
        String subfuncao = ((CampoValor) comboSubFuncao.getSelectedItem()).getId();
        try {
            if (tipo.equalsIgnoreCase("Despesa")) {
                // The expense report takes the raw text of the date fields, while the revenue
                // report below takes getData1 and getData2.
                new RptAdministracaoConsolidadaDespesa_2019(this, acesso, Global.Orgao.id, visualizar, bim2 - 1, bim2, txtData1.getText(), txtData2.getText(), isPeriodo(), subfuncao, txtRecurso.getText().trim()).exibirRelatorio();
            } else {
                new RptAdministracaoConsolidadaReceita(this, acesso, Global.Orgao.id, visualizar, bim2 - 1, bim2, getData1(), getData2(), isPeriodo(), subfuncao).exibirRelatorio();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is shown to the user and the flow continues to close the dialog.
            Util.mensagemErro("Falha ao gerar relatório!\n" + e.getMessage());
        }
        fechar();
    }
}
