/*
 * Finds the revenue entries of one date, optionally of one account, and asks for confirmation
 * showing their count and total. In a single new transaction it then removes each entry's posting,
 * deletes the entry and recalculates the day's cash for both entry types. Any failure rolls
 * everything back and rethrows the exception. A closed month or an empty result stops before any
 * change is made.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;
import comum.Contabilizacao;
import comum.Funcao;
import java.sql.Connection;
import java.util.List;
import javax.swing.JComboBox;

/**
 * Reverses (estorna) the revenue entries of a day, e.g. an import made by mistake: every budget
 * (REO) and extra (REE) revenue entry of the date, of one bank account or of all, loses its
 * posting and bank movement and is deleted, and the day's cash is recalculated, in one
 * transaction. A closed month is refused.
 */
public class DlgEstornarReceita extends DlgRelatorioBase {

    private final EddyFormattedTextField txtData;
    private final JComboBox cbConta;

    public DlgEstornarReceita(Acesso acesso) {
        super(null, acesso, "ESTORNAR RECEITA");
        txtData = adicionar("Data da receita:", campoData(""));
        cbConta = adicionar("Conta:", comboSql("SELECT ID_CONTA, NUMERO || ' ' || NOME FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA", true, Global.Orgao.id));
        montar();
        labSubTitulo.setText("Os lançamentos de receita da data serão removidos");
        setAcao("Estornar");
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String data = data(txtData, "a data");
        // The closed-month test uses the month of the typed date and runs before any query, so
        // nothing is read or changed for a closed month.
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Util.getMes(data))) {
            Util.mensagemAlerta("Mês encerrado!");
            return;
        }
        // The typed date is converted to java.sql.Date for binding, while the string form is kept
        // for the posting and cash calls.
        java.sql.Date dt = new java.sql.Date(Util.parseBrStrToDate(data).getTime());
        String conta = id(cbConta);
        String where = " WHERE TIPO IN ('REO', 'REE') AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND DATA = ?" + (conta.isEmpty() ? "" : " AND ID_CONTA = ?");
        // The array must match the placeholders: three values, plus the account id as an Integer
        // only when AND ID_CONTA = ? was appended.
        Object[] p = conta.isEmpty() ? new Object[]{Global.Orgao.id, Global.exercicio, dt} : new Object[]{Global.Orgao.id, Global.exercicio, dt, Integer.valueOf(conta)};
        // COALESCE takes ID_FICHA and falls back to ID_EXTRA, so column 3 holds whichever one the
        // entry has; column 4 is VALOR.
        List<Object[]> lanctos = consultar("SELECT TIPO, ID_LANCTO, ID_CONTA, COALESCE(ID_FICHA, ID_EXTRA), VALOR FROM CONTABIL_LANCTO_RECEITA" + where, p);
        if (lanctos.isEmpty()) {
            Util.mensagemAlerta("Não há receita lançada na data informada.");
            return;
        }
        // Sum of VALOR over every entry found, shown in the prompt formatted with #,##0.00.
        double total = 0;
        for (Object[] l : lanctos) {
            total += Util.extrairDouble(l[4]);
        }
        if (!Util.confirmado("Estornar " + lanctos.size() + " lançamento(s) de receita, total " + Util.formatarDecimal("#,##0.00", total) + "?")) {
            return;
        }
        Connection c = acesso.novaTransacao();
        try {
            for (Object[] l : lanctos) {
                Contabilizacao.LanctoEscriturar e = new Contabilizacao.LanctoEscriturar();
                e.data = data;
                e.tipo_evento = Util.extrairStr(l[0]);
                e.id_lancto = Util.extrairInteiro(l[1]);
                e.id_conta = Util.extrairInteiro(l[2]);
                e.id_ficha = Util.extrairInteiro(l[3]);
                e.valor = Util.extrairDouble(l[4]);
                e.id_orgao = Global.Orgao.id;
                e.id_exercicio = Global.exercicio;
                // A missing bank movement is only printed, and the entry is still deleted. Any
                // other exception leaves the loop and rolls back the whole batch.
                try {
                    Contabilizacao.escriturarPagto_remover(c, e);
                } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) {
                    ex.printStackTrace();
                }
                // The delete uses the same type, id, órgão and exercício that identify the entry
                // read above.
                executar(c, "DELETE FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = ? AND ID_LANCTO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                        e.tipo_evento, e.id_lancto, e.id_orgao, e.id_exercicio);
            }
            // Cash is recalculated after all the deletes, once for REO and once for REE, even if
            // only one of those types was present.
            Contabilizacao.atualizarCaixa(c, data, "REO", Global.Orgao.id, Global.exercicio);
            Contabilizacao.atualizarCaixa(c, data, "REE", Global.Orgao.id, Global.exercicio);
            // The commit happens only after every entry and both recalculations have succeeded.
            c.commit();
        } catch (Exception ex) {
            c.rollback();
            throw ex;
        } finally {
            // The connection is closed on both success and failure.
            c.close();
        }
        Util.mensagemInformacao("Receita estornada: " + lanctos.size() + " lançamento(s).");
        dispose();
    }
}
