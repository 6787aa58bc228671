// Replacement written for this program: the print-out dialog of the shared module listing the sources of revenue of a multi-year plan (PPA_FONTE).
package comum;

import componente.Acesso;

/** Sources of revenue of the PPA: direct and indirect amounts of each of its four years. */
public class DlgFonte extends DlgRelatorio {

    private final int id_ppa;

    public DlgFonte(Acesso acesso, int id_ppa, String usuario, String rodape) {
        super(null, acesso, "Fontes de Financiamento");
        this.id_ppa = id_ppa;
        opcoes("Administração:", "DIRETA", "Direta", "INDIRETA", "Indireta");
        montar();
    }

    @Override
    protected void imprimir() {
        String a = getOpcao();
        Listagem.exibir(acesso, getTitle(), "PPA " + id_ppa + " - Administração " + getTextoOpcao(),
                new String[]{"Receita", "Nome", "Ano 1", "Ano 2", "Ano 3", "Ano 4"},
                "SELECT R.ID_RECEITA, R.NOME, F." + a + "1, F." + a + "2, F." + a + "3, F." + a + "4 FROM PPA_FONTE F "
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA WHERE F.ID_PPA = ? ORDER BY R.ID_RECEITA", id_ppa);
    }
}
