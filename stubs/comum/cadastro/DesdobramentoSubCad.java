// Replacement written for this program: the shared administration register: the form of a breakdown of an expense sub-element (CONTABIL_DESPESA, level 6).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

import javax.swing.JOptionPane;

/** A breakdown (desdobramento) of a sub-element, with its accounts and its SIOPE code. */
public class DesdobramentoSubCad extends CadastroTabelaCad {

    private boolean obrigatoriedadeSiope;

    public DesdobramentoSubCad(Callback callback, Acesso acesso, String id_portaria, Integer id_exercicio, String id_orgao, String perfil) {
        this(callback, acesso, null, id_portaria, id_exercicio, id_orgao, perfil);
    }

    public DesdobramentoSubCad(Callback callback, Acesso acesso, String[] chave, String id_portaria, Integer id_exercicio, String id_orgao, String perfil) {
        super(tabela(acesso, id_exercicio, id_orgao), chave);
        setCallback(callback);
    }

    private static CadastroTabela tabela(Acesso acesso, int ex, String id_orgao) {
        CadastroTabela t = new CadastroTabela(acesso, null, "Desdobramento do sub-elemento", "CONTABIL_DESPESA", "ID_REGDESPESA");
        String plano = "SELECT ID_REGPLANO, ID_PLANO || ' ' || NOME FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = ? ORDER BY ID_PLANO";
        t.campo("ID_DESPESA", "Código", Types.VARCHAR, 140).obrigatorio();
        t.campo("NOME", "Descrição", Types.VARCHAR, 400).obrigatorio();
        t.campo("ID_PARENTE_2", "Sub-elemento", Types.INTEGER, 400).obrigatorio()
                .lista("SELECT ID_REGDESPESA, ID_DESPESA || ' ' || NOME FROM CONTABIL_DESPESA WHERE NIVEL = 5 AND ID_EXERCICIO = ? ORDER BY ID_DESPESA", ex);
        t.campo("ID_REGPLANO", "Plano de contas", Types.INTEGER, 400).lista(plano, ex);
        t.campo("ID_CONTRAPARTIDA", "Contra partida", Types.INTEGER, 400).lista(plano, ex);
        t.campo("ID_CONTRAPARTIDA_RESTO", "Contra partida de resto", Types.INTEGER, 400).lista(plano, ex);
        t.campo("ID_DESPESA_SIOPE", "Código SIOPE", Types.VARCHAR, 400).lista("SELECT ID_DESPESA_SIOPE, NOME FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = ? "
                + "AND ID_ORGAO = ? ORDER BY ID_DESPESA_SIOPE", ex, id_orgao);
        t.campo("ID_CONTRATACAO", "Tipo de contratação", Types.INTEGER, 300).opcoes("1", "Fornecimento de material", "2", "Fornecimento de serviços",
                "3", "Obras", "4", "Locação", "5", "Serviços de utilidade pública", "6", "Contrato de gestão", "7", "Termo de parceria",
                "8", "Parceria público privada", "9", "Operações de crédito", "10", "Consórcios", "11", "Permissão/concessão",
                "13", "Contratação de serviços e materiais", "95", "Fornecimento de serviços terceirizados", "96", "Outros seguros",
                "97", "Outros parcelamentos", "98", "Outros empréstimos", "99", "Outros");
        t.fixo("NIVEL", 6);
        t.fixo("ATIVO", "S");
        t.fixo("ID_EXERCICIO", ex);
        t.gerar("ID_REGDESPESA");
        return t;
    }

    /** With it on, a breakdown can only be saved with its SIOPE code. */
    public void setObrigatoriedadeSiope(boolean obrigatoriedadeSiope) {
        this.obrigatoriedadeSiope = obrigatoriedadeSiope;
    }

    @Override
    public boolean salvar() {
        if (!super.salvar()) {
            return false;
        }
        String siope = getTexto("ID_DESPESA_SIOPE");
        if (obrigatoriedadeSiope && (siope == null || siope.isEmpty())) {
            JOptionPane.showMessageDialog(this, "Informe o código SIOPE!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
}
