/*
 * Lists and edits the executing units of the given exercício, each shown with its parent budget
 * unit. The form fixes the unit type and the órgão and exercício passed in, and offers as parents
 * only budget units (type 'U') of that exercício.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import javax.swing.JPanel;

/**
 * Register of the executing units (CONTABIL_UNIDADE with TIPO_UNIDADE 'E') of the exercício, each
 * under its budget unit (ID_PARENTE).
 */
public class UnidadeExecutoraN extends BuscaCadastro {

    private final String id_orgao;
    private final int id_exercicio;

    public UnidadeExecutoraN(Acesso acesso, Callback callback, String id_orgao, int id_exercicio) {
        // The self-join finds the parent by code within the same órgão and exercício; the LEFT
        // JOIN keeps units with no parent or an unknown one. The list is filtered by exercício
        // only, so executing units of every órgão appear.
        super(acesso, callback, "Unidades Executoras", "CONTABIL_UNIDADE",
                "SELECT U.ID_UNIDADE, U.NOME, U.ID_PARENTE, P.NOME, U.ID_EXERCICIO FROM CONTABIL_UNIDADE U\n"
                + "LEFT JOIN CONTABIL_UNIDADE P ON P.ID_UNIDADE = U.ID_PARENTE AND P.ID_ORGAO = U.ID_ORGAO AND P.ID_EXERCICIO = U.ID_EXERCICIO",
                "U.TIPO_UNIDADE = 'E' AND U.ID_EXERCICIO = " + id_exercicio,
                new String[]{"Código", "Nome", "Unidade", "Nome da Unidade"}, new String[]{"U.ID_UNIDADE", "U.NOME", "U.ID_PARENTE", "P.NOME"},
                new int[]{12, 12, 12, 12}, new int[]{100, 350, 100, 300}, new String[]{"ID_UNIDADE", "ID_EXERCICIO"});
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // Rows are keyed by code and exercício, and the parent list takes the exercício through
        // :exercicio.
        CadastroSimples cad = new CadastroSimples(acesso, "Unidade Executora", "CONTABIL_UNIDADE", new String[]{"ID_UNIDADE", "ID_EXERCICIO"}, chave,
                new String[][]{{"Código", "ID_UNIDADE"}, {"Nome", "NOME"}, {"Unidade orçamentária", "ID_PARENTE",
                    "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'U' AND ID_EXERCICIO = :exercicio ORDER BY ID_UNIDADE"}}, null, null,
                new CampoValor("E", "TIPO_UNIDADE"), new CampoValor(id_orgao, "ID_ORGAO"), new CampoValor(String.valueOf(id_exercicio), "ID_EXERCICIO"));
        // The code is part of the key, so it is editable only on a new unit.
        cad.getCampo("ID_UNIDADE").setEnabled(chave == null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
