// Replacement written for this program: the shared administration register of budget forecasts (base of the fixing and programming screens).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/**
 * Monthly forecasts of one organ and exercise: of expense (CONTABIL_PREVISAO_DESPESA, by expense
 * line) or of revenue (CONTABIL_PREVISAO_RECEITA, by revenue line). ESPECIE is I (initial),
 * A (addition) or R (reduction).
 */
class Previsao extends CadastroTabela {

    static final String[] MESES = {"1", "Janeiro", "2", "Fevereiro", "3", "Março", "4", "Abril", "5", "Maio", "6", "Junho",
        "7", "Julho", "8", "Agosto", "9", "Setembro", "10", "Outubro", "11", "Novembro", "12", "Dezembro"};

    Previsao(Acesso acesso, Callback callback, String titulo, boolean despesa, String id_orgao, int id_exercicio) {
        super(acesso, callback, titulo, despesa ? "CONTABIL_PREVISAO_DESPESA" : "CONTABIL_PREVISAO_RECEITA", "ID_PREVISAO");
        String ficha = despesa ? "CONTABIL_FICHA_DESPESA" : "CONTABIL_FICHA_RECEITA";
        String nome = despesa ? "(SELECT D.ID_DESPESA || ' ' || D.NOME FROM CONTABIL_DESPESA D WHERE D.ID_REGDESPESA = F.ID_REGDESPESA)"
                : "(SELECT R.ID_RECEITA || ' ' || R.NOME FROM CONTABIL_RECEITA R WHERE R.ID_REGRECEITA = F.ID_REGRECEITA)";
        campo("ID_PREVISAO", "Id.", Types.INTEGER, 50).soGrid();
        campo("ID_FICHA", "Ficha", Types.INTEGER, 350).obrigatorio()
                .lista("SELECT F.ID_FICHA, " + nome + " FROM " + ficha + " F WHERE F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? ORDER BY F.ID_FICHA",
                        id_orgao, id_exercicio);
        campo("MES", "Mês", Types.INTEGER, 100).opcoes(MESES).obrigatorio();
        campo("ESPECIE", "Espécie", Types.CHAR, 100).opcoes("I", "Inicial", "A", "Acréscimo", "R", "Redução").obrigatorio();
        if (!despesa) {
            campo("TIPO_PREVISAO", "Tipo", Types.CHAR, 200).opcoes("PIR", "Previsão inicial", "PAR", "Previsão adicional", "PDR", "Previsão reduzida");
        }
        campo("VALOR", "Valor", Types.DOUBLE, 120).obrigatorio();
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        gerar("ID_PREVISAO");
        ordem("ID_FICHA, MES");
    }
}
