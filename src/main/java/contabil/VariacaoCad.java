/*
 * Form for one patrimonial variation. The superclass binds the fields and saves the row, and this
 * class adds the checks and the insert number. salvar runs the superclass checks first and then,
 * in order, the event ficha, the date, the closed-month test and the value, stopping at the first
 * failure. ID_ORGAO and ID_EXERCICIO are fixed from Global.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import comum.Funcao;

/**
 * Form of a patrimonial variation (CONTABIL_VARIACAO) of the órgão and exercício, opened by
 * Variacao: the event ficha, date, history, value and resource, and where the event asks for them
 * the commitment (with its exercício, for the remainders), creditor, contract, agreement, bank
 * account and reference date. A new one is numbered by
 * GEN_ID_VARIACAO, as the other writers of the table do.
 */
public class VariacaoCad extends CadastroSimples {

    public VariacaoCad(Acesso acesso, String[] chave) {
        super(acesso, "Variação Patrimonial", "CONTABIL_VARIACAO", new String[]{"ID_VARIACAO"}, chave,
                new String[][]{{"Ficha de variação", "ID_FICHA",
                    "SELECT ID_FICHA, NOME FROM CONTABIL_EVENTO WHERE TIPO_EVENTO = 'VAR' AND ID_EXERCICIO = :exercicio ORDER BY ID_FICHA"}, {"Data", "DATA"}, {"Histórico", "HISTORICO"}, {"Valor", "VALOR"},
                    {"Recurso", "ID_RECURSO"}, {"Empenho", "ID_EMPENHO"}, {"Exercício do empenho", "ANO"}, {"Fornecedor", "ID_FORNECEDOR"},
                    {"Contrato", "ID_CONTRATO"}, {"Convênio", "ID_CONVENIO"}, {"Conta bancária", "ID_CONTA"}, {"Data de referência", "DT_REFERENCIA"}},
                null, null, new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"));
        // Only a new record gets the current exercício as the default commitment year.
        if (chave == null) {
            setTexto("ANO", String.valueOf(Global.exercicio));
        }
    }

    @Override
    protected boolean salvar() {
        // If the superclass checks fail, none of the alerts below is shown.
        if (!super.salvar()) {
            return false;
        }
        // Counts CONTABIL_EVENTO rows with the typed ficha in the current exercício;
        // extrairInteiro reads the number from the field text.
        if (acesso.nItens("CONTABIL_EVENTO", "ID_FICHA = " + Util.extrairInteiro(getTexto("ID_FICHA")) + " AND ID_EXERCICIO = " + Global.exercicio) == 0) {
            Util.mensagemAlerta("Ficha de variação não encontrada!");
            return false;
        }
        // isDate is tested first, so the short-circuit never parses an invalid date; a valid date
        // in another year is refused too.
        if (!Util.isDate(getTexto("DATA")) || Util.getAno(Util.parseBrStrToDate(getTexto("DATA"))) != Global.exercicio) {
            Util.mensagemAlerta("Digite uma data do exercício!");
            return false;
        }
        // Reached only with a valid date. The closed-month test takes the month of the typed date
        // and runs in the form's transaction.
        if (Funcao.mesEncerradoContabil(getTransacao(), Global.Orgao.id, Global.exercicio, Util.getMes(getTexto("DATA")))) {
            Util.mensagemAlerta("Mês encerrado!");
            return false;
        }
        // Zero is refused; negative values pass.
        if (Util.parseBrStrToDouble(getTexto("VALOR")) == 0) {
            Util.mensagemAlerta("Digite o valor da variação!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Only on insert: the number comes from GEN_ID_VARIACAO through generatorFirebird, in the
        // form's transaction.
        return new CampoValor[]{new CampoValor(String.valueOf(Acesso.generatorFirebird(getTransacao(), "GEN_ID_VARIACAO")), "ID_VARIACAO")};
    }
}
