/*
 * Builds on CadastroSimples with a date field and a FECHADO check box, keyed by date, exercício
 * and órgão, with the last two written as fixed columns. salvar requires a date within
 * id_exercicio and, on insertion, refuses a date that is already open. camposExtrasInserir then
 * numbers the day and sets all twelve amount columns to zero. setChave turns a form built for
 * insertion into one showing a saved day and locks its date.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Opening (and closing) of a cash day (CONTABIL_CAIXA) of the órgão in the exercício given. A new
 * day is open, with its amounts at zero, and takes the number after the last day before it (the
 * first of January is number 0), as DlgBoletimCaixa numbers them.
 */
public class CaixaCad extends CadastroSimples {

    private final int id_exercicio;

    public CaixaCad(Caixa caixa, Callback callback, Acesso acesso, int id_exercicio) {
        // The null chave builds an empty insertion form, and setChave loads a saved day later.
        // There is no generated key, because ID_CAIXA comes from camposExtrasInserir.
        super(acesso, "Abertura de caixa", "CONTABIL_CAIXA", new String[]{"DATA", "ID_EXERCICIO", "ID_ORGAO"}, null,
                new String[][]{{"Data", "DATA"}, {"Caixa fechado", "FECHADO", "S/N"}}, null, null,
                new CampoValor(String.valueOf(id_exercicio), "ID_EXERCICIO"), new CampoValor(Global.Orgao.id, "ID_ORGAO"));
        this.id_exercicio = id_exercicio;
        setCallback(callback);
    }

    /** The date of the day to open. */
    public void setData(String data) {
        setTexto("DATA", data);
    }

    /** Shows the saved day of this key (DATA, ID_EXERCICIO, ID_ORGAO) to close or reopen it. */
    void setChave(String[] chave) {
        setChaveValor(chave);
        preencherCampos(false);
        // The date is part of the key, so it stays fixed on a saved day.
        getCampo("DATA").setEnabled(false);
    }

    @Override
    protected boolean salvar() {
        // An invalid date, or a date whose year differs from id_exercicio, is refused. This check
        // applies to saved days as well as new ones.
        if (!Util.isDate(getTexto("DATA")) || Util.getAno(Util.parseBrStrToDate(getTexto("DATA"))) != id_exercicio) {
            Util.mensagemAlerta("Digite uma data do exercício!");
            return false;
        }
        // The duplicate check applies only to insertion, so updating a day does not collide with
        // the day's own row.
        if (isInsercao() && acesso.nItens("CONTABIL_CAIXA", "ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND DATA = " + Util.parseSqlDate(getTexto("DATA"))) > 0) {
            Util.mensagemAlerta("O caixa desta data já foi aberto!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        java.sql.Date data = new java.sql.Date(Util.parseBrStrToDate(getTexto("DATA")).getTime());
        int numero = 0;
        // The first of January keeps number 0. Any other day takes MAX(ID_CAIXA) + 1 over the
        // earlier days of the same órgão and exercício; for example, earlier days numbered 0 to 4
        // give 5.
        if (Util.getMes(data) != 1 || Util.getDia(data) != 1) {
            try (PreparedStatement ps = getTransacao().prepareStatement("SELECT MAX(ID_CAIXA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND DATA < ?")) {
                ps.setInt(1, id_exercicio);
                ps.setString(2, Global.Orgao.id);
                ps.setDate(3, data);
                try (ResultSet rs = ps.executeQuery()) {
                    // MAX over no rows still returns one NULL row, and getInt returns 0 for NULL.
                    // A first day other than January 1 therefore gets number 0 + 1 = 1.
                    numero = rs.next() ? rs.getInt(1) + 1 : 1;
                }
            } catch (SQLException e) {
                // The SQLException is wrapped because this override declares no checked exception.
                throw new RuntimeException(e);
            }
        }
        java.util.List<CampoValor> l = new java.util.ArrayList<CampoValor>();
        l.add(new CampoValor(String.valueOf(numero), "ID_CAIXA"));
        // Every movement total, the previous balance and the current balance all start at 0 on a
        // new day.
        for (String c : new String[]{"VL_RECEITA", "VL_RECEITA_EXTRA", "VL_DEPOSITO", "VL_RETIRADA", "VL_ANULA_RECEITA", "VL_ANULA_PAGTO",
            "VL_PAGTO_EXTRA", "VL_PAGTO", "VL_INTER_PASSIVA", "VL_INTER_ATIVA", "SALDO_ANTERIOR", "SALDO_ATUAL"}) {
            l.add(new CampoValor("0", c));
        }
        return l.toArray(new CampoValor[0]);
    }
}
