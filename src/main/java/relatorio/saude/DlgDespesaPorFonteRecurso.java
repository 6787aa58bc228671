/*
 * Asks for a bimestre through the inherited options, opens the fonte de recurso report for the
 * current órgão with getBim(), and then closes the dialog.
 */
package relatorio.saude;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;
import relatorio.siops.RptDespesaPorFonteRecurso;

/** SIOPS: despesas com saúde por fonte de recurso até o fim do bimestre. */
public class DlgDespesaPorFonteRecurso extends DlgOpcoesRelatorio {

    public DlgDespesaPorFonteRecurso(Acesso acesso) {
        super(acesso, "Despesas por Fonte de Recurso");
        bimestre(false);
        montar();
    }

    protected void ok(boolean visualizar) {
        new RptDespesaPorFonteRecurso(this, acesso, Global.Orgao.id, visualizar, getBim()).exibirRelatorio();
        fechar();
    }
}
