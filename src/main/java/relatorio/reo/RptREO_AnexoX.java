/*
 * Maps the REO annex X request onto the education publication report. The report covers January 1
 * through the last day of the reference month of the current exercise. It also keeps three
 * publication options, set after construction.
 */
package relatorio.reo;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Dialog;
import relatorio.educacao.RptPublicacaoEnsino;

/**
 * Anexo X (modelo anterior) - receitas e despesas com manutenção e desenvolvimento do ensino,
 * acumulado de 1º de janeiro até o fim do mês de referência, pelo demonstrativo de publicação do
 * ensino. O demonstrativo do ensino não tem a nota de custo da publicação nem o envio ao portal:
 * essas escolhas ficam registradas sem efeito no impresso.
 */
public class RptREO_AnexoX extends RptPublicacaoEnsino {

    private boolean publica, enviarTransp;
    private String vlPublicacao;

    public RptREO_AnexoX(Acesso acesso, boolean visualizar, String nome_bim, String mes, String condicao, Dialog dlg, String referencia) {
        // mes is parsed, clamped to at least 1, and mapped to its three-month block by (m + 2) /
        // 3: months 1 to 3 give 1, months 4 to 6 give 2, and month 12 gives 4.
        super(acesso, visualizar, (Math.max(1, Util.extrairInteiro(mes)) + 2) / 3, String.valueOf(Global.exercicio), "01/01/" + Global.exercicio,
                Util.getUltimoDiaMes(Math.max(1, Util.extrairInteiro(mes)), Global.exercicio), false, false, false, dlg);
    }

    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
