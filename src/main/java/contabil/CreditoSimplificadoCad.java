/*
 * Form of a decree that also takes the fields of its single credit, the ficha and the value, which
 * feed the CONTABIL_CREDITO row written by antesInserir. The law, credit-type and ficha lists come
 * from queries, and the ficha list is limited to the current órgão and exercício. salvar checks
 * the fields in a fixed order and stops at the first problem. Órgão and exercício are written as
 * fixed columns.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Short entry of an additional credit, opened from the commitment when the ficha lacks balance:
 * the decree (CONTABIL_DECRETO) with a single credit (CONTABIL_CREDITO) of one ficha, saved in
 * one transaction.
 */
public class CreditoSimplificadoCad extends CadastroSimples {

    public CreditoSimplificadoCad(Acesso acesso, String[] chave) {
        // There is no generated key, because the user types the decree number. The key also
        // includes exercício, órgão, credit type, kind of credit and law.
        super(acesso, "Crédito Adicional", "CONTABIL_DECRETO", new String[]{"ID_DECRETO", "ID_EXERCICIO", "ID_ORGAO", "ID_TIPOCRED", "CREDITO_ADICIONAL", "ID_LEI"},
                chave, new String[][]{{"Decreto", "ID_DECRETO"}, {"Data", "DATA"}, {"Lei", "ID_LEI", "SELECT ID_LEI, 'Lei ' || ID_LEI FROM CONTABIL_LEI ORDER BY ID_LEI"},
                    {"Tipo de crédito", "ID_TIPOCRED", "SELECT ID_TIPOCRED, NOME FROM CONTABIL_TIPO_CREDITO ORDER BY ID_TIPOCRED"},
                    {"Crédito adicional", "CREDITO_ADICIONAL", "1=Suplementar;2=Especial;3=Extraordinário"},
                    {"Ficha de despesa", "FICHA", "SELECT FD.ID_FICHA, COALESCE(D.ID_DESPESA || ' ' || D.NOME, '') FROM CONTABIL_FICHA_DESPESA FD\n"
                        + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA WHERE FD.ID_ORGAO = :orgao AND FD.ID_EXERCICIO = :exercicio ORDER BY FD.ID_FICHA"},
                    {"Valor", "VALOR_CREDITO"}}, null, null,
                new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"));
    }

    @Override
    protected boolean salvar() {
        // This suffix limits the decree and ficha checks to the current órgão and exercício.
        String orgao = " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        String msg = null;
        if (getTexto("ID_DECRETO").isEmpty()) {
            msg = "Digite o número do decreto!";
        } else if (acesso.nItens("CONTABIL_DECRETO", "ID_DECRETO = " + Util.quotarStr(getTexto("ID_DECRETO")) + orgao) > 0) {
            msg = "Decreto já cadastrado!";
        } else if (!Util.isDate(getTexto("DATA")) || Util.getAno(Util.parseBrStrToDate(getTexto("DATA"))) != Global.exercicio) {
            msg = "Digite uma data do exercício!";
        } else if (Credito.mesEncerrado(getTransacao(), Util.getMes(getTexto("DATA")))) {
            msg = "O mês do decreto está encerrado!";
        } else if (acesso.nItens("CONTABIL_LEI", "ID_LEI = " + Util.quotarStr(getTexto("ID_LEI"))) == 0) {
            msg = "Lei não encontrada!";
        } else if (acesso.nItens("CONTABIL_TIPO_CREDITO", "ID_TIPOCRED = " + Util.extrairInteiro(getTexto("ID_TIPOCRED"))) == 0) {
            msg = "Tipo de crédito não encontrado!";
        } else if (!getTexto("CREDITO_ADICIONAL").matches("[123]")) {
            msg = "O crédito adicional deve ser 1, 2 ou 3!";
        } else if (acesso.nItens("CONTABIL_FICHA_DESPESA", "ID_FICHA = " + Util.extrairInteiro(getTexto("FICHA")) + orgao) == 0) {
            msg = "Ficha de despesa não encontrada!";
        } else if (Util.parseBrStrToDouble(getTexto("VALOR_CREDITO")) <= 0) {
            msg = "Digite o valor do crédito!";
        }
        if (msg != null) {
            Util.mensagemAlerta(msg);
            return false;
        }
        return true;
    }

    /** The credit of the ficha, in the transaction that then saves the decree. */
    @Override
    protected void antesInserir() {
        String sql = "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, VALOR, DATA, ID_TIPOCRED, CREDITO_ADICIONAL, ID_LEI)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            // ID_CREDITO comes from acesso.gerarChave over the whole table, because the condition
            // is empty.
            ps.setInt(1, acesso.gerarChave("CONTABIL_CREDITO", "ID_CREDITO", ""));
            // The decree number, exercício, órgão, type, kind and law are copied from the form, so
            // the credit carries the same key columns that Credito uses to delete it along with
            // the decree.
            ps.setString(2, getTexto("ID_DECRETO"));
            ps.setInt(3, Global.exercicio);
            ps.setString(4, Global.Orgao.id);
            ps.setInt(5, Util.extrairInteiro(getTexto("FICHA")));
            ps.setDouble(6, Util.parseBrStrToDouble(getTexto("VALOR_CREDITO")));
            ps.setDate(7, new java.sql.Date(Util.parseBrStrToDate(getTexto("DATA")).getTime()));
            ps.setInt(8, Util.extrairInteiro(getTexto("ID_TIPOCRED")));
            // salvar has already required a single digit from 1 to 3, so parseInt always receives
            // one.
            ps.setInt(9, Integer.parseInt(getTexto("CREDITO_ADICIONAL")));
            ps.setString(10, getTexto("ID_LEI"));
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
