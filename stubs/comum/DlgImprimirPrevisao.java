// Replacement written for this program: the print-out dialog of the shared module listing the forecast of revenue (tipo 1) or the fixed expense (tipo 2), month by month.
package comum;

import componente.Acesso;

/** Forecast rows of the organ and exercise for one month or the whole year. */
public class DlgImprimirPrevisao extends DlgRelatorio {

    private final String id_orgao;
    private final int id_exercicio;
    private final boolean receita;

    public DlgImprimirPrevisao(Acesso acesso, String mes, String id_orgao, int id_exercicio, String login, String rodape, int tipo) {
        super(null, acesso, tipo == 1 ? "Previsão da Receita" : "Fixação da Despesa");
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.receita = tipo == 1;
        opcoes("Mês:", "0", "Todos", "1", "Janeiro", "2", "Fevereiro", "3", "Março", "4", "Abril", "5", "Maio", "6", "Junho", "7", "Julho",
                "8", "Agosto", "9", "Setembro", "10", "Outubro", "11", "Novembro", "12", "Dezembro");
        componente.Util.selecionarItemCombo(mes, cmbOpcao);
        montar();
    }

    @Override
    protected void imprimir() {
        String nome = receita ? "(SELECT R.ID_RECEITA || ' ' || R.NOME FROM CONTABIL_FICHA_RECEITA F JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA "
                + "WHERE F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO)"
                : "(SELECT D.ID_DESPESA || ' ' || D.NOME FROM CONTABIL_FICHA_DESPESA F JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA "
                + "WHERE F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO)";
        Listagem.exibir(acesso, getTitle(), "Exercício " + id_exercicio + " - " + getTextoOpcao(), new String[]{"Ficha", "Classificação", "Mês", "Espécie", "Valor"},
                "SELECT P.ID_FICHA, " + nome + ", P.MES, P.ESPECIE, P.VALOR FROM " + (receita ? "CONTABIL_PREVISAO_RECEITA" : "CONTABIL_PREVISAO_DESPESA")
                + " P WHERE P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? AND (? = 0 OR P.MES = ?) ORDER BY P.ID_FICHA, P.MES",
                id_orgao, id_exercicio, Integer.valueOf(getOpcao()), Integer.valueOf(getOpcao()));
    }
}
