/*
 * Builds and shows or prints a bank-reconciliation check report that compares, for each account
 * returned by a caller-supplied query, a computed reconciled balance with the statement balance
 * stored for the chosen month. The constructor opens a transaction and shows a progress dialog,
 * and exibirRelatorio then drives everything: getRelatorio walks the query rows, and for each one
 * getSaldoConciliado sums bank movements, applies pending reconciliation adjustments and adds
 * outstanding cheques through getTotalCheque. The resulting Tabela beans feed a compiled Jasper
 * template together with header parameters read from the organ record. Each instance is meant for
 * one exibirRelatorio call, because that call disposes the dialog and closes the transaction.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptConferenciaExtrato {

    /**
     * Progress dialog created in the constructor, advanced once per account row in getRelatorio
     * and disposed in exibirRelatorio's finally block.
     */
    private DlgProgresso progress;
    /**
     * True fills the report into an on-screen viewer; false sends it straight to the printer.
     */
    private Boolean visualizar = true;
    /**
     * Transaction used only for the organ header query; it is closed once the report has been
     * shown or printed, or has failed.
     */
    private Connection transacao;
    /**
     * Caller's account query; each row must supply ID_CONTA, NOME and one numeric column per month
     * named after that month, with MARCO for March.
     */
    private String sql;
    /**
     * Reference month, 1 to 12, used both to pick the statement column and as the cut-off in every
     * balance query.
     */
    private int mes;
    private Acesso acesso;
    /**
     * When true, only accounts whose rounded reconciled and statement balances differ are kept.
     */
    private boolean apenasDiferenca;

    public RptConferenciaExtrato(Dialog dlg, Acesso acesso, String sql, boolean visualizar, int mes, boolean apenasDiferenca) {
        this.visualizar = visualizar;
        this.transacao = acesso.novaTransacao();
        this.sql = sql;
        this.mes = mes;
        this.acesso = acesso;
        this.apenasDiferenca = apenasDiferenca;

        // The dialog is shown here rather than later so it is visible while getRelatorio runs its
        // per-account queries; update with its own graphics forces a paint before that blocking
        // work begins.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() throws Exception {
        try {
            String orgao = null;
            String estado = null;

            // The rows are gathered first, while the progress dialog is still up, and the header
            // data is read afterwards.
            List lista = this.getRelatorio();
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            try {
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                // The organ row is assumed to exist; any failure reading it is rethrown unchecked
                // and still reaches the finally block below.
                qry.next();
                orgao = qry.getString(1);
                estado = qry.getString(4);
                brasao_bytes = qry.getBytes(2);
                qry.getStatement().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            ImageIcon brasao = new ImageIcon();
            // A null logo column leaves an empty icon, so the logo parameter is then an image-less
            // value rather than a failure.
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());

            Map parametros = new HashMap();
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", "Conferência de Fechamento");
            // The month is padded to two digits, so month 3 of exercise 2024 gives "REFERÊNCIA -
            // 03/2024".
            parametros.put("setor", "REFERÊNCIA - " + Util.formatar("00", mes) + "/" + Global.exercicio);
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("data", "DATA: " + Util.hoje());

            InputStream input = this.getClass().getResourceAsStream("/rpt/conferenciaExtrato.jasper");
            if (input == null) {
                throw new RuntimeException("Relatório não encontrado internamente.");
            }

            JasperPrint impressao = null;
            try {
                // Both branches fill the same template; the viewer's false flag keeps closing the
                // window from exiting the application, and the printer's false flag prints without
                // a print dialog.
                if (visualizar) {
                    impressao = JasperFillManager.fillReport(input, parametros, ds);
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    impressao = JasperFillManager.fillReport(input, parametros, ds);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and failure alike, so the dialog never stays open and the header
            // transaction is always released.
            if (progress != null) {
                progress.dispose();
            }
            if (transacao != null) {
                transacao.close();
            }
        }

    }

    /**
     * Returns one Tabela per account row, filtered by apenasDiferenca, advancing the progress
     * dialog as it goes.
     */
    public List getRelatorio() {
        List<Tabela> lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The maximum is the last zero-based index, so with 5 rows the bar goes from 0 to 4 as reg
        // counts up.
        progress.setMaxProgress(qry.getRowCount() - 1);
        int reg = 0;
        while (qry.next()) {
            progress.setProgress(reg++);
            Tabela tab = new Tabela();
            tab.setNumero(qry.getInt("ID_CONTA"));
            tab.setDescricao(qry.getString("NOME"));

            // Adding 0.005 before cutting to two decimals makes the cut act like rounding half up
            // when truncarValor truncates: 10.126 becomes 10.131 and is cut to 10.13, while 10.124
            // becomes 10.129 and is cut to 10.12.
            tab.setSaldoConcil(Util.truncarValor(getSaldoConciliado(qry.getInt("ID_CONTA")) + 0.005, 2));
            String nome_mes = Util.getNomeMes((byte) mes);
            // The statement column is read by month name, and the March column is spelled without
            // the cedilla, so the name is adjusted before the lookup.
            if (nome_mes.equals("MARÇO")) {
                nome_mes = "MARCO";
            }
            tab.setSaldoExtrato(Util.truncarValor(qry.getDouble(nome_mes) + 0.005, 2));

            if (apenasDiferenca) {
                // Both sides are rounded the same way as the stored values before subtracting, so
                // only differences that survive two-decimal rounding keep the account; each extra
                // getSaldoConciliado call repeats all of its queries.
                if (Util.truncarValor(getSaldoConciliado(qry.getInt("ID_CONTA")) + 0.005, 2) - Util.truncarValor(qry.getDouble(nome_mes) + 0.005, 2) != 0.00) {
                    System.out.println(getSaldoConciliado(qry.getInt("ID_CONTA")) - qry.getDouble(nome_mes));
                    lista.add(tab);
                }
            } else {

                lista.add(tab);

            }
        }
        return lista;

    }

    /**
     * Computes the balance the bank should show at the end of mes: book balance plus pending
     * adjustments plus outstanding cheques. For example, D movements of 1000 and R movements of
     * 300 give 700, an open type 1 adjustment of 50 gives 750, and 100 in open cheques gives 850.
     */
    private double getSaldoConciliado(int idConta) {
        String sql_cred = "select sum(m.valor) from CONTABIL_MOVIMENTO_BANCO m "
                + "where m.ID_CONTA = " + idConta + " and m.id_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and m.ESPECIE = 'D'"
                + " and m.ID_EXERCICIO = " + Global.exercicio + " and extract(month from m.DATA) <= " + mes;

        String sql_deb = "select sum(m.valor) from CONTABIL_MOVIMENTO_BANCO m "
                + "where m.ID_CONTA = " + idConta + " and m.id_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and m.ESPECIE = 'R'"
                + " and m.ID_EXERCICIO = " + Global.exercicio + " and extract(month from m.DATA) <= " + mes;

        // D movements count as inflows and R movements as outflows, each summed over the exercise
        // up to and including the reference month.
        double saldo_contabil = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql_cred) - acesso.getPrimeiroValorDbl(acesso.getConexao(), sql_deb);
        double saldo_banco = saldo_contabil;

        // The three branches pick adjustments dated in the reference month, adjustments from
        // earlier months of this exercise still unregularized at the end of mes, and adjustments
        // from earlier exercises still unregularized then. UNION collapses identical rows, so an
        // adjustment matched by two branches is counted once.
        String sql_con = " SELECT *  \n"
                + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE C where \n"
                + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + idConta + " and \n extract(month from DATA) = " + mes + "\n"
                + "union\n"
                + "SELECT *  \n"
                + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE C where \n"
                + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + idConta + " and \n extract(month from DATA) < " + mes + " and (DT_REGULARIZACAO is NULL or "
                + "(extract(month from DT_REGULARIZACAO) > " + mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\nor extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")\n"
                + "union\n"
                + "SELECT *  from CONTABIL_SYRIRIA_CONCIL_AJUSTE  where \n"
                + "ID_EXERCICIO <= " + (Global.exercicio - 1) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + idConta + " and \n extract(month from DATA) <= 12 and (DT_REGULARIZACAO is NULL or "
                + "(extract(month from DT_REGULARIZACAO) > " + mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\n"
                + "or extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")";

        try {
            Connection c = acesso.getConexao();
            ResultSet rs = c.createStatement().executeQuery(sql_con);
            while (rs.next()) {
                // Tipos 0 e 3 diminuem o saldo do banco; 1 e 2 aumentam
                switch (rs.getInt("TIPO_AJUSTE")) {
                    // Type codes outside 0 to 3 fall through the switch and leave the balance
                    // unchanged.
                    case 0:
                        saldo_banco -= rs.getDouble("VALOR");
                        break;
                    case 1:
                        saldo_banco += rs.getDouble("VALOR");
                        break;
                    case 2:
                        saldo_banco += rs.getDouble("VALOR");
                        break;
                    case 3:
                        saldo_banco -= rs.getDouble("VALOR");
                        break;
                }
            }
            c.close();

            // Outstanding cheques are added because money already deducted in the books has not
            // yet left the bank account.
            saldo_banco += getTotalCheque(idConta);
            return saldo_banco;
        } catch (Exception ex) {
            // On any query failure the error is shown to the user and the account is reported with
            // a reconciled balance of 0 instead of aborting the report.
            Util.erro("Falha ao gerar relatório", ex);
        }
        return 0;
    }

    /**
     * Sums cheques and cheque-paid restitution items issued up to the reference month that are
     * neither regularized nor cancelled by its end, for the current and earlier exercises. Its own
     * transaction is closed in the finally block even when the query throws.
     */
    private double getTotalCheque(int idConta) throws SQLException {

        double totalCheque = 0;

        Connection c = acesso.novaTransacao();

        try {
            // Current-exercise cheques count if dated up to mes and regularized after mes or in a
            // later year, or not at all.
            String where1 = "\n"
                    + "and  extract(month from C.DATA) <= " + mes + " and  (C.DT_REGULARIZACAO is null OR extract(month from C.DT_REGULARIZACAO) > " + mes + " or extract(YEAR from C.DT_REGULARIZACAO) > " + Global.exercicio + ") ";
            String where2 = "\n"
                    + "and  extract(month from R.DATA) <= " + mes + " and  (I.DT_REGULARIZACAO is null OR extract(month from I.DT_REGULARIZACAO) > " + mes + " or extract(YEAR from I.DT_REGULARIZACAO) > " + Global.exercicio + ") ";

            // Earlier-year cheques count for any month of their year if regularization falls after
            // mes of the current exercise, in a later year, or is still missing.
            String where3 = "\n"
                    + "and extract(month from C.DATA) <= 12 and (C.DT_REGULARIZACAO is null or ((extract(month from C.DT_REGULARIZACAO))> " + mes + "AND (extract(YEAR from C.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from C.DT_REGULARIZACAO))> " + Global.exercicio + ")";

            String where4 = "\n"
                    + "and  extract(month from R.DATA) <= 12 and (I.DT_REGULARIZACAO is null or ((extract(month from I.DT_REGULARIZACAO))> " + mes + "AND (extract(YEAR from I.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from I.DT_REGULARIZACAO))> " + Global.exercicio + ")";

            // The cancellation filters mirror the regularization ones, so a cheque cancelled by
            // the end of mes no longer counts as outstanding.
            String where5 = " and  (C.DATA_CANCELAMENTO is null OR extract(month from C.DATA_CANCELAMENTO ) > " + mes + "or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";

            String where6 = " and  (I.DATA_CANCELAMENTO is null OR extract(month from I.DATA_CANCELAMENTO ) > " + mes + "or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";

            String where7 = " and (C.DATA_CANCELAMENTO is null or ((extract(month from C.DATA_CANCELAMENTO))> " + mes + " and (extract(YEAR from C.DATA_CANCELAMENTO)) = " + Global.exercicio + ")or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            String where8 = " and (I.DATA_CANCELAMENTO is null or ((extract(month from I.DATA_CANCELAMENTO))> " + mes + " and (extract(YEAR from I.DATA_CANCELAMENTO)) = " + Global.exercicio + ")or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";

            // Cheques count net of retention, and only those whose number is not a single blank.
            // UNION ALL keeps every branch's sum even when two are equal; a branch with no
            // matching rows yields SQL NULL, which getDouble reads as 0.
            String sql_
                    = "select sum(C.VALOR - C.VL_RETENCAO)\n"
                    + "from CONTABIL_CHEQUE C\n"
                    + "where C.ID_CONTA = " + idConta + "\n"
                    + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and extract(YEAR from C.DATA) = " + Global.exercicio + "\n"
                    + "AND c.NUMERO <> ' '" + where1 + where5 + "\n"
                    + "UNION ALL\n"
                    + "SELECT sum(I.VALOR)\n"
                    + "FROM CONTABIL_RESTITUICAO_ITEM I\n"
                    + "INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n"
                    + "WHERE I.IS_CHEQUE = 'S'\n"
                    + "and r.ID_CONTA = " + idConta + "\n"
                    + "and r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and R.ID_EXERCICIO = " + Global.exercicio + where2 + where6 + "\n"
                    + "UNION ALL \n"
                    + "SELECT sum(I.VALOR)\n"
                    + "FROM CONTABIL_RESTITUICAO_ITEM I\n"
                    + "INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n"
                    + "where R.ID_CONTA = " + idConta + "\n"
                    + "AND I.IS_CHEQUE = 'S'\n"
                    + "and R.ID_ORGAO =  " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and R.ID_EXERCICIO <= " + (Global.exercicio - 1) + where4 + where8 + "\n"
                    + "union all\n"
                    + "select sum(C.VALOR - C.VL_RETENCAO)\n"
                    + "from CONTABIL_CHEQUE C\n"
                    + "where C.ID_CONTA = " + idConta + "\n"
                    + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and extract(YEAR from C.DATA) <= " + (Global.exercicio - 1) + "\n"
                    + "AND c.NUMERO <> ' '" + where3 + where7;

            ResultSet rs = c.createStatement().executeQuery(sql_);
            while (rs.next()) {
                totalCheque += rs.getDouble(1);
            }

        } finally {
            c.close();
        }
        return totalCheque;

    }

    /**
     * Classe para o JasperReports: Representa uma linha de tabela.
     */
    public class Tabela {
        //Campos para informação do item

        private int numero;
        /**
         * Field names match the bean properties the Jasper template reads through the getters:
         * numero, descricao, saldoConcil and saldoExtrato.
         */
        private String descricao;
        private Double saldoConcil;
        private Double saldoExtrato;

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public int getNumero() {
            return numero;
        }

        public void setNumero(int numero) {
            this.numero = numero;
        }

        public Double getSaldoConcil() {
            return saldoConcil;
        }

        public void setSaldoConcil(Double concil) {
            this.saldoConcil = concil;
        }

        public Double getSaldoExtrato() {
            return saldoExtrato;
        }

        public void setSaldoExtrato(Double extrato) {
            this.saldoExtrato = extrato;
        }

    }
}
