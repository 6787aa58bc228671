/*
 * Lists and edits the projects/activities of the órgão and exercício given to the constructor
 * rather than the global ones, and adds ProjetoMnu as a side menu for them. Rows are keyed by
 * code, órgão and exercício together.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import javax.swing.JPanel;

/**
 * Register of the projects, activities and special operations (CONTABIL_PROJETO) of the órgão and
 * exercício; its side menu (ProjetoMnu) imports them from the PPA.
 */
public class ProjetoAtividade extends BuscaCadastro {

    /**
     * Kept for the form, which fills ID_ORGAO and ID_EXERCICIO from these rather than from Global.
     */
    private final int id_exercicio;
    private final String id_orgao;

    public ProjetoAtividade(Acesso acesso, Callback callback, int id_exercicio, String id_orgao, byte mes) {
        super(acesso, callback, "Projetos/Atividades", "CONTABIL_PROJETO", "SELECT ID_PROJETO, NOME, ID_ORGAO, ID_EXERCICIO FROM CONTABIL_PROJETO",
                "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio,
                new String[]{"Código", "Nome"}, new String[]{"ID_PROJETO", "NOME"}, new int[]{12, 12}, new int[]{100, 550},
                new String[]{"ID_PROJETO", "ID_ORGAO", "ID_EXERCICIO"});
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        // ProjetoMnu gets this screen and the same órgão and exercício.
        addSubmenu(new ProjetoMnu(acesso, this, id_orgao, id_exercicio));
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // Only code and name are editable; órgão and exercício come from the fields.
        CadastroSimples cad = new CadastroSimples(acesso, "Projeto/Atividade", "CONTABIL_PROJETO", new String[]{"ID_PROJETO", "ID_ORGAO", "ID_EXERCICIO"},
                chave, new String[][]{{"Código", "ID_PROJETO"}, {"Nome", "NOME"}}, null, null,
                new CampoValor(id_orgao, "ID_ORGAO"), new CampoValor(String.valueOf(id_exercicio), "ID_EXERCICIO"));
        // The code is part of the key, so it can be typed only on a new record.
        cad.getCampo("ID_PROJETO").setEnabled(chave == null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
