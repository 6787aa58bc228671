// Replacement written for this program: the report of the administrative structure of a multi-year plan (PPA_UNIDADE).
package comum;

import componente.Acesso;

/** Units of the PPA, each with its organ and head. */
public class RptEstruturaAdministrativa {

    private final Acesso acesso;
    private final int id_ppa;

    public RptEstruturaAdministrativa(Acesso acesso, int id_ppa, String usuario, String rodape) {
        this.acesso = acesso;
        this.id_ppa = id_ppa;
    }

    public void exibirRelatorio() {
        Listagem.exibir(acesso, "Estrutura Administrativa", "PPA " + id_ppa,
                new String[]{"Órgão", "Unidade", "Nome", "Tipo", "Responsável", "Cargo"},
                "SELECT ID_ORGAO, ID_UNIDADE, NOME, TIPO_UNIDADE, SECRETARIO, CARGO FROM PPA_UNIDADE WHERE ID_PPA = ? ORDER BY ID_ORGAO, ID_UNIDADE", id_ppa);
    }
}
