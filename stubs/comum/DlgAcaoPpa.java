// Replacement written for this program: the print-out dialog of the shared module listing the actions of a multi-year plan (PPA_ACAO).
package comum;

import componente.Acesso;

/** Actions (projects/activities) of the PPA with their goals for the four years. */
public class DlgAcaoPpa extends DlgRelatorio {

    private final int id_ppa;
    private final String titulo;

    public DlgAcaoPpa(Acesso acesso, int id_ppa, String usuario, String rodape) {
        this(acesso, id_ppa, "Ações do PPA");
    }

    DlgAcaoPpa(Acesso acesso, int id_ppa, String titulo) {
        super(null, acesso, titulo);
        this.id_ppa = id_ppa;
        this.titulo = titulo;
        opcoes("Situação:", "N", "Ativas", "S", "Inativas");
        montar();
    }

    @Override
    protected void imprimir() {
        Listagem.exibir(acesso, titulo, "PPA " + id_ppa + " - " + getTextoOpcao(),
                new String[]{"Ação", "Unidade", "Meta ano 1", "Meta ano 2", "Meta ano 3", "Meta ano 4"},
                "SELECT A.ID_PROJETO || ' ' || COALESCE((SELECT FIRST 1 P.NOME FROM PPA_PROJETO P WHERE P.ID_PPA = A.ID_PPA AND P.ID_PROJETO = A.ID_PROJETO), ''), A.ID_UNIDADE, A.META_ANO1, A.META_ANO2, A.META_ANO3, A.META_ANO4 FROM PPA_ACAO A "
                + "WHERE A.ID_PPA = ? AND COALESCE(A.INATIVO, 'N') = ? ORDER BY A.ID_UNIDADE, A.ID_PROJETO", id_ppa, getOpcao());
    }
}
