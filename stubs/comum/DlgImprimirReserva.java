// Replacement written for this program: the print-out dialog of the shared module listing the budget reservations of a period (CONTABIL_RESERVA).
package comum;

import componente.Acesso;

/** Reservations of budget of the organ made in the period. */
public class DlgImprimirReserva extends DlgRelatorio {

    private final String id_orgao;
    private final int id_exercicio;

    public DlgImprimirReserva(Acesso acesso, String id_orgao, int id_exercicio) {
        super(null, acesso, "Reservas de Dotação");
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        periodo(id_exercicio);
        opcoes("Situação:", "S", "Ativas", "N", "Canceladas");
        montar();
    }

    @Override
    protected void imprimir() {
        Listagem.exibir(acesso, getTitle(), getPeriodo() + " - " + getTextoOpcao(), new String[]{"Número", "Data", "Ficha", "Processo", "Adjudicado", "Valor"},
                "SELECT ID_RESERVA, DATA, ID_FICHA, ID_PROCESSO, VL_ADJUDICA, VALOR FROM CONTABIL_RESERVA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? "
                + "AND DATA BETWEEN ? AND ? AND COALESCE(ATIVO, 'S') = ? ORDER BY ID_RESERVA", id_orgao, id_exercicio, getDataInicial(), getDataFinal(), getOpcao());
    }
}
