/*
 * Only sets the title and the tipo code "DP" for the inherited DlgRGF form; every field and action
 * comes from that parent.
 */
package contabil;

import componente.Acesso;

/**
 * Personnel expense report (RGF): the form of relatorio.rgf.DlgRGF with tipo "DP", which runs
 * relatorio.rgf.RptDespesaPessoal for the month and órgãos chosen.
 */
public class DlgDespesaPessoal extends relatorio.rgf.DlgRGF {

    public DlgDespesaPessoal(Acesso acesso) {
        super(acesso, "DESPESAS COM PESSOAL", "DP");
    }
}
