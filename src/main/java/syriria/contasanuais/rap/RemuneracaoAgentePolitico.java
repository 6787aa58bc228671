/*
 * Declares a register of political agents' remuneration entirely through CadastroTabela calls in
 * the constructor. These name the table, ID_REMUNERACAO, ID_ORGAO and ID_EXERCICIO, list the
 * fields with labels, SQL types and widths, fix the órgão and exercício from Global, generate the
 * id, set the order and fill the grid.
 */
package syriria.contasanuais.rap;

import comum.cadastro.CadastroTabela;
import componente.Acesso;
import componente.Callback;
import contabil.Global;
import java.sql.Types;

/**
 * Register of the remuneration of the political agents of the órgão in the exercício (mayor,
 * deputy mayor, councillors, secretaries) sent with the annual accounts: the agent, the office,
 * the act that fixed the subsidy, the monthly subsidy fixed and the total paid in the year.
 * Table CONTABIL_REMUNERACAO_AGENTE.
 */
public class RemuneracaoAgentePolitico extends CadastroTabela {

    public RemuneracaoAgentePolitico(Acesso acesso, Callback callback) {
        super(acesso, callback, "Remuneração de Agentes Políticos", "CONTABIL_REMUNERACAO_AGENTE", "ID_REMUNERACAO", "ID_ORGAO", "ID_EXERCICIO");
        campo("ID_REMUNERACAO", "Código", Types.INTEGER, 70).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 350).obrigatorio();
        campo("CPF", "CPF", Types.VARCHAR, 120).mascara("###.###.###-##").obrigatorio();
        // The option arguments come in pairs: an upper-case code followed by its display text, for
        // example VEREADOR and Vereador.
        campo("CARGO", "Cargo", Types.VARCHAR, 200).obrigatorio().opcoes("PREFEITO", "Prefeito", "VICE-PREFEITO", "Vice-Prefeito",
                "PRESIDENTE DA CAMARA", "Presidente da Câmara", "VEREADOR", "Vereador", "SECRETARIO", "Secretário municipal");
        campo("ATO_FIXACAO", "Ato de fixação do subsídio", Types.VARCHAR, 200).soForm();
        campo("VALOR_SUBSIDIO", "Subsídio mensal fixado", Types.NUMERIC, 120).obrigatorio();
        campo("VALOR_PAGO", "Total pago no exercício", Types.NUMERIC, 120);
        // Both columns take the current Global values, which are read once when the register is
        // built.
        fixo("ID_ORGAO", Global.Orgao.id);
        fixo("ID_EXERCICIO", Global.exercicio);
        gerar("ID_REMUNERACAO");
        ordem("NOME");
        // Called last, after every field, fixed value, generated key and order has been declared.
        preencherGrid();
    }
}
