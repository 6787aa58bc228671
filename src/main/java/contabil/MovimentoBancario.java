/*
 * Search list and form for hand-entered movements in CONTABIL_MOVIMENTO_BANCO of the current órgão
 * and exercício. The caixa flag ('N' here, another value from subclasses) limits the list, the
 * account choices and the save check to accounts with that CAIXA value. Removal is refused in a
 * month closed for accounting. Saving validates account, date, open month, espécie and value in
 * turn, and a new number is drawn from GEN_MOVIMENTO_BANCO only on insertion.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import comum.Funcao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JPanel;

/**
 * Deposits (espécie D) and withdrawals (espécie R) entered by hand on the bank accounts of the
 * órgão (CONTABIL_MOVIMENTO_BANCO), in the exercício; MovimentoCaixa lists those of the cash
 * accounts.
 */
public class MovimentoBancario extends BuscaCadastro {

    /**
     * Kept so the form built later can filter accounts by the same CAIXA value as the list.
     */
    private final String caixa;

    public MovimentoBancario(Acesso acesso, Callback callback) {
        // 'N' selects accounts whose CAIXA is 'N'.
        this(acesso, callback, "Movimento Bancário", "N");
    }

    protected MovimentoBancario(Acesso acesso, Callback callback, String titulo, String caixa) {
        // The join to CONTABIL_CONTA on órgão as well as number is what lets the list filter on
        // C.CAIXA.
        super(acesso, callback, titulo, "CONTABIL_MOVIMENTO_BANCO",
                "SELECT M.ID_REGBANCO, M.DATA, M.ID_CONTA, C.NOME, M.ESPECIE, M.DOCUMENTO, M.HISTORICO, M.VALOR FROM CONTABIL_MOVIMENTO_BANCO M\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO",
                "M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ID_EXERCICIO = " + Global.exercicio + " AND C.CAIXA = '" + caixa + "'",
                new String[]{"Número", "Data", "Conta", "Nome da conta", "Espécie", "Documento", "Histórico", "Valor"},
                new String[]{"M.ID_REGBANCO", "M.DATA", "M.ID_CONTA", "C.NOME", "M.ESPECIE", "M.DOCUMENTO", "M.HISTORICO", "M.VALOR"},
                new int[]{4, 91, 4, 12, 12, 12, 12, 2}, new int[]{70, 80, 60, 200, 60, 100, 250, 100}, new String[]{"ID_REGBANCO"});
        this.caixa = caixa;
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Same fields as the columns, except that the number sorts descending, so the latest
        // entries come first.
        return new String[]{"M.ID_REGBANCO DESC", "M.DATA", "M.ID_CONTA", "C.NOME", "M.ESPECIE", "M.DOCUMENTO", "M.HISTORICO", "M.VALOR"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // Reads the month of the movement being removed, to test whether that month is closed.
        try (PreparedStatement ps = getTransacao().prepareStatement("SELECT EXTRACT(MONTH FROM DATA) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_REGBANCO = ?")) {
            ps.setInt(1, Util.extrairInteiro(chave[0]));
            ResultSet rs = ps.executeQuery();
            // If no row matches the number, nothing is checked and true is returned below.
            if (rs.next() && Funcao.mesEncerradoContabil(getTransacao(), Global.Orgao.id, Global.exercicio, rs.getInt(1))) {
                Util.mensagemAlerta("Mês encerrado!");
                return false;
            }
        } catch (SQLException e) {
            // A database error cancels the removal instead of letting it go ahead.
            Util.erro("Falha ao remover.", e);
            return false;
        }
        return true;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The account list offers only accounts of the same CAIXA value. Órgão, exercício and
        // TRANSF_ANTERIOR 'N' are written as fixed values, not fields the user edits.
        CadastroSimples cad = new CadastroSimples(acesso, getTitulo(), "CONTABIL_MOVIMENTO_BANCO", new String[]{"ID_REGBANCO"}, chave,
                new String[][]{{"Conta", "ID_CONTA", "SELECT ID_CONTA, NOME FROM CONTABIL_CONTA WHERE ID_ORGAO = :orgao AND CAIXA = '" + caixa + "' ORDER BY ID_CONTA"}, {"Data", "DATA"}, {"Espécie", "ESPECIE", "D=Depósito;R=Retirada"}, {"Documento", "DOCUMENTO"},
                    {"Histórico", "HISTORICO"}, {"Valor", "VALOR"}}, null, null,
                new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"),
                new CampoValor("N", "TRANSF_ANTERIOR")) {
            @Override
            protected boolean salvar() {
                // A typed account number may bypass the list, so the save checks again that the
                // account exists for the órgão with the same CAIXA value.
                if (acesso.nItens("CONTABIL_CONTA", "ID_CONTA = " + Util.extrairInteiro(getTexto("ID_CONTA")) + " AND ID_ORGAO = "
                        + Util.quotarStr(Global.Orgao.id) + " AND CAIXA = '" + caixa + "'") == 0) {
                    Util.mensagemAlerta("Conta não encontrada!");
                    return false;
                }
                // The date must parse and fall in the current exercício. Example: a date in March
                // of the exercício passes, and month 3 is then tested below.
                if (!Util.isDate(getTexto("DATA")) || Util.getAno(Util.parseBrStrToDate(getTexto("DATA"))) != Global.exercicio) {
                    Util.mensagemAlerta("Digite uma data do exercício!");
                    return false;
                }
                // Entries in a closed month are refused, as removal is.
                if (Funcao.mesEncerradoContabil(getTransacao(), Global.Orgao.id, Global.exercicio, Util.getMes(getTexto("DATA")))) {
                    Util.mensagemAlerta("Mês encerrado!");
                    return false;
                }
                // Only 'D' and 'R' are accepted, matching the list's options.
                if (!getTexto("ESPECIE").equals("D") && !getTexto("ESPECIE").equals("R")) {
                    Util.mensagemAlerta("A espécie deve ser D (depósito) ou R (retirada)!");
                    return false;
                }
                // Zero or negative values are rejected. Direction comes from espécie, not from the
                // sign.
                if (Util.parseBrStrToDouble(getTexto("VALOR")) <= 0) {
                    Util.mensagemAlerta("Digite o valor!");
                    return false;
                }
                return true;
            }

            @Override
            protected CampoValor[] camposExtrasInserir() {
                // The number comes from GEN_MOVIMENTO_BANCO, and only when a record is inserted,
                // so editing keeps the existing ID_REGBANCO.
                return new CampoValor[]{new CampoValor(String.valueOf(Acesso.generator(getTransacao(), "GEN_MOVIMENTO_BANCO")), "ID_REGBANCO")};
            }
        };
        cad.setCallback(aoFechar);
        return cad;
    }
}
