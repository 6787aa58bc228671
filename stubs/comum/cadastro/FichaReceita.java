// Replacement written for this program: the shared administration register of revenue budget lines (CONTABIL_FICHA_RECEITA).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

import javax.swing.JComponent;

/** Revenue budget lines (fichas) of one organ and exercise. */
public class FichaReceita extends CadastroTabela {

    private boolean orcamento;

    public FichaReceita(Callback callback, Acesso acesso, String id_orgao, int id_exercicio, String id_portaria,
            boolean administrador, byte mes, String login, String perfil) {
        super(acesso, callback, "Ficha de receita", "CONTABIL_FICHA_RECEITA", "ID_FICHA", "ID_ORGAO", "ID_EXERCICIO");
        campo("ID_FICHA", "Ficha", Types.INTEGER, 60).obrigatorio();
        campo("ID_REGRECEITA", "Receita", Types.INTEGER, 350).obrigatorio()
                .lista("SELECT ID_REGRECEITA, ID_RECEITA || ' ' || NOME FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = ? ORDER BY ID_RECEITA", id_exercicio)
                .exibir(nome("CONTABIL_RECEITA", "ID_REGRECEITA", "ID_RECEITA || ' ' || NOME", "ID_REGRECEITA"));
        campo("ID_RECURSO", "Fonte de recurso", Types.VARCHAR, 120).obrigatorio()
                .lista("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL = 0 ORDER BY ID_RECURSO");
        campo("ID_APLICACAO", "Código de aplicação", Types.VARCHAR, 120).obrigatorio()
                .lista("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL >= 1 ORDER BY ID_RECURSO");
        campo("VL_ORCADA", "Valor orçado", Types.DOUBLE, 120);
        campo("REDUTOR", "Redutora", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não");
        campo("IS_ATIVO", "Ativa", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não").soForm();
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("ID_FICHA");
        preencherGrid();
    }

    /** Lets the budgeted value of an existing line be changed (system administrators only). */
    public void exibirMenuOrcamento() {
        orcamento = true;
    }

    @Override
    protected CadastroTabelaCad abrirCadastro(String[] chaveValor) {
        CadastroTabelaCad cad = super.abrirCadastro(chaveValor);
        JComponent vl = cad.getCampo("VL_ORCADA");
        vl.setEnabled(chaveValor == null || orcamento);
        return cad;
    }
}
