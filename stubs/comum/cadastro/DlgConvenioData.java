// Replacement written for this program: the print-out dialog of the shared module listing the agreements signed in a period.
package comum.cadastro;

import componente.Acesso;

import comum.DlgConvenioOpcao;

/** Agreements of the organ signed in the period. */
public class DlgConvenioData extends DlgConvenioOpcao {

    public DlgConvenioData(Acesso acesso, String id_orgao, int id_exercicio, String rodape, String usuario, String id_unidade) {
        super(acesso, "Convênios por Data de Assinatura", id_orgao, id_exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        listar(getPeriodo(), "DT_ASSINATURA BETWEEN ? AND ?", getDataInicial(), getDataFinal());
    }
}
