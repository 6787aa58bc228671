/*
 * Passes its title and tipo "DP" to DlgRGF, which supplies every option and the report.
 */
package contabil;

import componente.Acesso;

/**
 * Personnel expense by four-month period: the form of relatorio.rgf.DlgRGF with tipo "DP", whose
 * reference month closes the quadrimestre.
 */
public class DlgPessoalQuadrimestre extends relatorio.rgf.DlgRGF {

    public DlgPessoalQuadrimestre(Acesso acesso) {
        super(acesso, "DESPESAS COM PESSOAL - QUADRIMESTRE", "DP");
    }
}
