// Replacement written for this program: the print-out dialog of the shared module listing the government programmes of a multi-year plan (PPA_PROGRAMA).
package comum;

import componente.Acesso;

/** Programmes of the PPA. */
public class DlgProgramaGovernamentalPpa extends DlgRelatorio {

    private final int id_ppa;
    private final String titulo;

    public DlgProgramaGovernamentalPpa(Acesso acesso, int id_ppa, String usuario, String rodape) {
        this(acesso, id_ppa, "Programas Governamentais do PPA");
    }

    DlgProgramaGovernamentalPpa(Acesso acesso, int id_ppa, String titulo) {
        super(null, acesso, titulo);
        this.id_ppa = id_ppa;
        this.titulo = titulo;
        opcoes("Ordem:", "ID_PROGRAMA", "Código", "NOME", "Nome");
        montar();
    }

    @Override
    protected void imprimir() {
        Listagem.exibir(acesso, titulo, "PPA " + id_ppa, new String[]{"Programa", "Nome", "Unidade", "Classificação"},
                "SELECT ID_PROGRAMA, NOME, ID_UNIDADE, CLASSIFICACAO FROM PPA_PROGRAMA WHERE ID_PPA = ? ORDER BY "
                + ("NOME".equals(getOpcao()) ? "NOME" : "ID_PROGRAMA"), id_ppa);
    }
}
