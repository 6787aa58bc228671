/*
 * Forwards every argument, the exercício included, to RptAnexoXVIII_2018, so that class builds the
 * fluxos de caixa for the year given.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo XVIII (fluxos de caixa) de 2016 e 2017, no modelo de 2018 para o exercício dado. */
public class RptAnexoXVIII_2017 extends RptAnexoXVIII_2018 {

    public RptAnexoXVIII_2017(Dialog dlg, Acesso acesso, boolean visualizar, int mes, String orgao_condicao, boolean fluxoCaixa, String codigo, int exercicio) {
        super(dlg, acesso, visualizar, mes, orgao_condicao, fluxoCaixa, codigo, exercicio);
    }
}
