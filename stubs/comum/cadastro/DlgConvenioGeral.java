// Replacement written for this program: the print-out dialog of the shared module listing the agreements of a kind (received or granted) in force in a period.
package comum.cadastro;

import componente.Acesso;

import comum.DlgConvenioOpcao;

/** Agreements of the organ of one kind whose term meets the period. */
public class DlgConvenioGeral extends DlgConvenioOpcao {

    public DlgConvenioGeral(Acesso acesso, String id_orgao, int id_exercicio, String rodape, String usuario, String id_unidade) {
        super(acesso, "Relação Geral de Convênios", id_orgao, id_exercicio);
        opcoes("Tipo:", "1", "Recebidos", "2", "Concedidos");
        montar();
    }

    @Override
    protected void imprimir() {
        listar(getTextoOpcao() + " - " + getPeriodo(), "TRIM(TIPO_CONVENIO) = ? AND COALESCE(DT_VIGENCIA_INICIAL, DT_ASSINATURA) <= ? "
                + "AND (DT_VIGENCIA_FINAL IS NULL OR DT_VIGENCIA_FINAL >= ?)", getOpcao(), getDataFinal(), getDataInicial());
    }
}
