/*
 * Builds a revenue annex report for the current exercise, then shows it or prints it. getDados
 * runs one grouped query over the seven-level revenue classification for the organs in the
 * caller's filter. It then walks the rows in descending label order and gives each row a running
 * total per level; it also loads the stored current-account XML files. exibirRelatorio fetches the
 * header data and fills a compiled Jasper template with those parameters and getDados's rows. The
 * progress dialog opened by the constructor is shared by all three methods and is disposed when
 * exibirRelatorio ends.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.Funcao;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAnexoII_receita_2019 {

    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Raw SQL placed inside both "IN (...)" clauses, so it must be a comma-separated list of organ
     * IDs already quoted as the column needs, e.g. "'010101','010102'".
     */
    private String where = "";
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * Shows the progress dialog before any query runs; the explicit update call paints it
     * synchronously instead of waiting for the event queue.
     */
    public RptAnexoII_receita_2019(Dialog dlg, Acesso acesso, String condicao, Boolean visualizar) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where = condicao;
        this.progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Disposes the shared progress dialog at the end, whether filling succeeds or fails.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = "";
        String estado = "";

        // Rows are fetched before the header queries, so the progress bar advances during
        // getDados.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);

        String usuario_data = "";
        usuario_data += Util.parseSqlToBrDate(new Date());

        byte[] brasao_bytes = null;
        // Header data comes from the logged-in organ in Global.Orgao, not from the filter, and
        // only the first row is read. A failure here is printed and may leave cidade, estado and
        // the crest empty.
        String sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // Without stored crest bytes the icon holds no image, so "logo" receives null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Lists every filtered organ as "code - name", one per line, with the code shaped by the
        // "##.##.##" mask.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        qry = acesso.getQuery(sql);
        String nome_orgao = "";
        try {
            while (qry.next()) {
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Keys must match the parameter names declared in the compiled template; "exercicio" is
        // passed as text.
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            // The template is read from the classpath; any fill, view or print error is caught
            // below and shown as a single message box.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoII_receita_2018.jasper"), parametros, ds);
            if (ver_tela) {
                // Passing false keeps the application running when the viewer window closes.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; printReport with false skips the
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false); //directly to printer
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Returns the report rows in ascending label order with running totals per level. It returns
     * one placeholder row when nothing was posted, or null when the organ does not have exactly 13
     * stored current-account files.
     */
    public List getDados() {
        List dados = new ArrayList();
        // Walks CONTABIL_RECEITA from the root C down to level 7 through ID_PARENTE and sums
        // posted values of types REO and ROA per level-7 item for the exercise and the filtered
        // organs. All seven labels are sorted descending. Level 6 (D) is joined but not selected,
        // so TIPO holds the level-7 label. Each label is "ID_RECEITA - NOME".
        String sql = "SELECT C.ID_RECEITA || ' - ' || C.NOME AS CATEGORIA,\n"
                + "SC.ID_RECEITA || ' - ' || SC.NOME AS SUBCATEGORIA,\n"
                + "F.ID_RECEITA || ' - ' || F.NOME AS FONTE,\n"
                + "R.ID_RECEITA || ' - ' || R.NOME AS RUBRICA,\n"
                + "A.ID_RECEITA || ' - ' || A.NOME AS ALINEA,\n"
                + "SA.ID_RECEITA || ' - ' || SA.NOME AS SUBALINEA,\n"
                + "DE.ID_RECEITA || ' - ' || DE.NOME AS TIPO,\n"
                + "SUM(LR.VALOR) AS VALOR\n"
                + "FROM CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_RECEITA DE ON DE.ID_PARENTE = D.ID_REGRECEITA AND DE.NIVEL = 7\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = DE.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND DE.NIVEL = 7 AND FH.ID_ORGAO IN (" + where + ")"
                + "\n"
                + "AND LR.TIPO IN ('REO', 'ROA')"
                + "\n"
                + "GROUP BY C.ID_RECEITA, C.NOME,"
                + "\n"
                + "SC.ID_RECEITA, SC.NOME, "
                + "\n"
                + "F.ID_RECEITA, F.NOME,"
                + "\n"
                + "R.ID_RECEITA, R.NOME,"
                + "\n"
                + "A.ID_RECEITA, A.NOME,"
                + "\n"
                + "SA.ID_RECEITA, SA.NOME,"
                + "\n"
                + "DE.ID_RECEITA, DE.NOME"
                + "\n"
                + "ORDER BY 1 DESC, 2 DESC, 3 DESC, 4 DESC, 5 DESC, 6 DESC, 7 DESC";

        Vector matriz = acesso.getVector(sql);

        // With n rows the bar runs from 0 to n-1, matching the loop index below.
        progress.setMaxProgress(matriz.size() - 1);

        // val holds the running total of each of the seven levels and anteriores the label last
        // seen at that level; both carry over from row to row.
        double val[] = new double[7];
        String anteriores[] = new String[7];

        // Quando não há dados de lançamento
        // List de dados deve sempre ser retornado
        //  com um height maior que 0
        if (matriz.isEmpty()) {
            // Placeholder row with zero totals, returned before the current-account files are
            // read.
            Receita row = new Receita();
            row.setCategoria("NENHUM LANÇAMENTO EFETUADO NO EXERCÍCIO");
            row.setOrigem("");
            row.setEspecie("");
            row.setDesdobramento1("");
            row.setDesdobramento2("");
            row.setDesdobramento3("");
            row.setTipo("");
            row.setVal1(0d);
            row.setVal2(0d);
            row.setVal3(0d);
            row.setVal4(0d);
            row.setVal5(0d);
            row.setVal6(0d);
            row.setVal7(0d);
            dados.add(0, row);

            return dados;
        }

        Connection c = null;
        ArrayList lstCorrente = new ArrayList();
        try {
            // Selects the stored current-account exports of the logged-in organ for the exercise;
            // the count check below expects exactly 13 rows.
            String sql1 = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA <= " + 13 + "\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

            try {
                // The connection is closed in the finally block, also on the early return below.
                c = acesso.novaTransacao();

                EddyDataSource.Query rs = acesso.newQuery(sql1);
                // Any other count shows an error and the method returns null; the finally block
                // still runs.
                if (rs.getRowCount() != 13) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return null;
                }
                while (rs.next()) {
                    String xml;
                    // The first column flags compression with "S", and compressed documents are
                    // unpacked before decoding; new String uses the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        // XmlFriendlyReplacer("_-", "_") makes XStream read "_-" as "$" and leave
                        // "_" as is, so names with underscores, such as DetalheMovimentoMensal_,
                        // decode without doubling. A file that fails to decode is reported and
                        // skipped; the rest still load.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", ex);
                    }
                }
            } finally {
                c.close();
                // Requests collection once the decoded XML strings are out of scope.
                System.gc();
            }

        } catch (Exception ex) {
            // Errors here are only reported; row building below continues with the rows already
            // fetched.
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        // Example with descending category labels "3 - X", "3 - X", "1 - Y" and values 10, 20, 5:
        // val[0] becomes 10, then 30, then resets to 5. Each row is inserted at index 0, so the
        // list ends as 1-Y(5), 3-X(30), 3-X(10). The order is reversed to ascending, and the row
        // carrying a group's full total comes first in its group.
        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);

            Receita row = new Receita();

            Object itm[] = (Object[]) matriz.get(i);

            // Each level compares only its own label with the previous row's, so its total
            // restarts whenever that label changes; itm[7] is the summed VALOR column.
            if (!itm[0].toString().equals(anteriores[0])) {
                val[0] = Util.extrairDouble(itm[7]);
                anteriores[0] = itm[0].toString();
            } else {
                val[0] += Util.extrairDouble(itm[7]);
            }
            //item2
            if (!itm[1].toString().equals(anteriores[1])) {
                val[1] = Util.extrairDouble(itm[7]);
                anteriores[1] = itm[1].toString();
            } else {
                val[1] += Util.extrairDouble(itm[7]);
            }
            //item3
            if (!itm[2].toString().equals(anteriores[2])) {
                val[2] = Util.extrairDouble(itm[7]);
                anteriores[2] = itm[2].toString();
            } else {
                val[2] += Util.extrairDouble(itm[7]);
            }
            //item4
            if (!itm[3].toString().equals(anteriores[3])) {
                val[3] = Util.extrairDouble(itm[7]);
                anteriores[3] = itm[3].toString();
            } else {
                val[3] += Util.extrairDouble(itm[7]);
            }
            //item5
            if (!itm[4].toString().equals(anteriores[4])) {
                val[4] = Util.extrairDouble(itm[7]);
                anteriores[4] = itm[4].toString();
            } else {
                val[4] += Util.extrairDouble(itm[7]);
            }
            //item6
            if (!itm[5].toString().equals(anteriores[5])) {
                val[5] = Util.extrairDouble(itm[7]);
                anteriores[5] = itm[5].toString();
            } else {
                val[5] += Util.extrairDouble(itm[7]);
            }
            //item7
            if (!itm[6].toString().equals(anteriores[6])) {
                val[6] = Util.extrairDouble(itm[7]);
                anteriores[6] = itm[6].toString();
            } else {
                val[6] += Util.extrairDouble(itm[7]);
            }

            // Label columns 0 to 6 map, in query order, to categoria through tipo.
            row.setCategoria(itm[0].toString());
            row.setOrigem(itm[1].toString());
            row.setEspecie(itm[2].toString());
            row.setDesdobramento1(itm[3].toString());
            row.setDesdobramento2(itm[4].toString());
            row.setDesdobramento3(itm[5].toString());
            row.setTipo(itm[6].toString());

            row.setVal1(val[0]);
            row.setVal2(val[1]);
            row.setVal3(val[2]);
            row.setVal4(val[3]);
            row.setVal5(val[4]);
            row.setVal6(val[5]);
            row.setVal7(val[6]);
            // Prepending reverses the descending query order.
            dados.add(0, row);
        }
        return dados;
    }

    /**
     * Covers each loaded file and each of its current accounts with a positive initial or final
     * balance that is a Funcao entry. For these it takes debit minus credit for account 522110100
     * and for codes starting 52212 or 52219. It takes credit minus debit for codes starting 62213
     * and for 622130300 and 622130400; those last two also match the 62213 prefix, so both totals
     * receive them.
     */
    private void somaXml(ArrayList lstCorrente, String codigo) {
        int i = 0;

        for (Object item : lstCorrente) {
            DetalheMovimentoMensal_ corrente = (DetalheMovimentoMensal_) item;

            for (ContaCorrente contaCorrente : corrente.getContasCorrentes()) {

                // The maximum is reset to the current file's account count, while i keeps counting
                // across all files.
                progress.setMaxProgress(corrente.getContasCorrentes().size());
                progress.setProgress(i++);
                //se saldo final for maior 0 ou saldo inicial for maior 0

                if (contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0 || contaCorrente.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                    String conta = contaCorrente.getCodigoContabil().getContaContabil();
                    double totalC7 = 0;
                    double totalD7 = 0;
                    double totalF7 = 0;
                    double totalH7 = 0;
                    if (contaCorrente instanceof Funcao) {
                        Funcao funcao = (Funcao) contaCorrente;

                        if (conta.equals("522110100")) {
                            totalC7 = contaCorrente.getMovimentoContabil().getMovimentoDebitoDbl() - contaCorrente.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        if (conta.startsWith("52212") || conta.startsWith("52219")) {
                            totalD7 = contaCorrente.getMovimentoContabil().getMovimentoDebitoDbl() - contaCorrente.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        if (conta.startsWith("62213")) {
                            totalF7 = contaCorrente.getMovimentoContabil().getMovimentoCreditoDbl() - contaCorrente.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (conta.equals("622130300") || conta.equals("622130400")) {
                            totalH7 = contaCorrente.getMovimentoContabil().getMovimentoCreditoDbl() - contaCorrente.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                }
            }
        }
    }

    /**
     * Bean read by JRBeanCollectionDataSource, so report fields such as categoria and val1 to val7
     * resolve through these getters. It is a non-static inner class, so each instance keeps a
     * reference to its enclosing report object.
     */
    public class Receita {

        private String categoria;
        private String origem;
        private String especie;
        private String desdobramento1;
        private String desdobramento2;
        private String desdobramento3;
        private String tipo;
        /**
         * Indexes 0 to 6 back val1 to val7, one running total per level from categoria to tipo.
         */
        private final double val[] = new double[7];

        public Receita() {

        }

        public void setVal1(double val) {
            this.val[0] = val;
        }

        public double getVal1() {
            return this.val[0];
        }

        public void setVal2(double val) {
            this.val[1] = val;
        }

        public double getVal2() {
            return this.val[1];
        }

        public void setVal3(double val) {
            this.val[2] = val;
        }

        public double getVal3() {
            return this.val[2];
        }

        public void setVal4(double val) {
            this.val[3] = val;
        }

        public double getVal4() {
            return this.val[3];
        }

        public void setVal5(double val) {
            this.val[4] = val;
        }

        public double getVal5() {
            return this.val[4];
        }

        public void setVal6(double val) {
            this.val[5] = val;
        }

        public double getVal6() {
            return this.val[5];
        }

        public void setVal7(double val) {
            this.val[6] = val;
        }

        public double getVal7() {
            return this.val[6];
        }

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        public String getOrigem() {
            return origem;
        }

        public void setOrigem(String origem) {
            this.origem = origem;
        }

        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie;
        }

        public String getDesdobramento1() {
            return desdobramento1;
        }

        public void setDesdobramento1(String desdobramento1) {
            this.desdobramento1 = desdobramento1;
        }

        public String getDesdobramento2() {
            return desdobramento2;
        }

        public void setDesdobramento2(String desdobramento2) {
            this.desdobramento2 = desdobramento2;
        }

        public String getDesdobramento3() {
            return desdobramento3;
        }

        public void setDesdobramento3(String desdobramento3) {
            this.desdobramento3 = desdobramento3;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

    }
}
