/*
 * Emits the ERA anulações of restos a pagar with their own query and RptEmissaoEmpenhoAnulado,
 * which receives tipo_despesa to choose its layout. The ficha filter and order use the default
 * E.ID_FICHA.
 */
package contabil.empenho;

import componente.Acesso;

import relatorio.RptEmissaoEmpenhoAnulado;

/**
 * Emission of the anulações of restos a pagar (ERA) made in the exercise, on the anulação layout of tipo_despesa.
 */
public class DlgEmissaoEmpenhoRestoAnulado extends DlgEmissaoMovimento {

    private final String tipo_despesa;

    public DlgEmissaoEmpenhoRestoAnulado(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape, boolean admin, String id_unidade, String tipo_despesa) {
        super(acesso, 0, "ANULAÇÃO DE RESTOS A PAGAR");
        this.tipo_despesa = tipo_despesa;
    }

    @Override
    protected String getSql() {
        // Each ERA row is joined to the EMR row of the same empenho, number, orgão and exercise.
        // VALOR is the resto's value and VL_ANULADO is the anulação's value. All joins are LEFT,
        // so an anulação with no EMR row, ficha or fornecedor still appears, with nulls in those
        // columns.
        return "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, E.ID_CONVENIO, E.VENCIMENTO, FH.ID_APLICACAO,\n"
                + "E.HISTORICO, EMR.VALOR, E.ID_MODALIDADE, EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO,\n"
                + "E.VL_ORIGINAL, E.TIPO_EMPENHO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, E.ID_EXERCICIO, E.ID_PROCESSO, E.ID_FORNECEDOR, E.VALOR AS VL_ANULADO, E.ID_REGEMPENHO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_EMPENHO EMR ON EMR.ID_EMPENHO = E.ID_EMPENHO AND EMR.NUMERO = E.NUMERO AND EMR.ID_ORGAO = E.ID_ORGAO AND EMR.ID_EXERCICIO = E.ID_EXERCICIO AND EMR.TIPO_DESPESA = 'EMR'\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";
    }

    @Override
    protected String getCondicao() {
        // restos() keeps empenhos of earlier exercises whose anulação is dated in this one. In
        // exercise N, an ERA on an empenho of N-1 dated in N qualifies, while one dated in N-1
        // does not.
        return "E.TIPO_DESPESA = 'ERA' AND " + restos();
    }

    @Override
    protected void exibir(boolean visualizar, String sql, String subtitulo) {
        new RptEmissaoEmpenhoAnulado(acesso, visualizar, sql, "", subtitulo, tipo_despesa, null).exibirRelatorio();
    }
}
