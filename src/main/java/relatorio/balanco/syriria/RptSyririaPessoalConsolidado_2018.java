/*
 * Builds a bimester personnel-expense report. For every órgão it loads up to 12 stored monthly
 * conta corrente XML files, plus up to 12 conta contábil files from órgãos whose ID_TRIBUNAL
 * equals orgaoPrev. Each matching expense classification is filed under a field letter and a
 * month. exibirRelatorio gathers the header, title and signature parameters, then calls
 * getBalancoSyriria. That method turns months into columns 0 to 11 and writes keys such as b0 or
 * p11 into the same map, which setTotalPessoal then reads back. The Jasper report is filled only
 * while mostrarTela stays true, and it is shown, printed without a dialog, or also stored for
 * transparency.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the consolidated personnel expense report for a bimester. It reads the stored monthly
 * SYRIRIA files of every órgão, spreads the amounts over 12 month columns (0 is the newest) and
 * computes totalPessoal.
 */
public class RptSyririaPessoalConsolidado_2018 {
    /**
     * Database access used for every query and for the transactions opened in getBalancoSyriria.
     */
    private Acesso acesso;
    /**
     * Created by the constructor and shared by both passes. getBalancoSyriria advances it once per
     * file, and both getBalancoSyriria and exibirRelatorio dispose it.
     */
    private DlgProgresso progress;
    /**
     * The conta corrente file being classified in the main loop of getBalancoSyriria. Being a
     * field, it still holds the last file after the method returns.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed conta corrente files of all órgãos, filled órgão by órgão and then sorted newest
     * month first. Neither list is cleared inside getBalancoSyriria, so calling it twice on one
     * instance would add to what the first call loaded.
     */
    private ArrayList lstCorrente = new ArrayList();
    /**
     * Parsed balancetes from órgãos whose ID_TRIBUNAL is orgaoPrev, at most 12 because of the
     * FIRST 12 in its query.
     */
    private ArrayList lstContabil = new ArrayList();
    private int bim1;
    /**
     * Last month of the bimester. Both file queries require at least this many current-year files,
     * and it is the period under which the transparency copy is stored.
     */
    private int bim2;
    /**
     * Label such as "3º BIMESTRE" that selects the report title; any other text leaves the title
     * empty.
     */
    private String bimestre;
    /**
     * True shows the filled report in a viewer and makes the progress dialog visible; false sends
     * it straight to the printer. It also decides whether the empenho totals are cleared after
     * each file.
     */
    private boolean ver_tela = true;
    /**
     * Prior-year month 14, built once when the instance is created from Global.exercicio. The file
     * queries exclude it so only ordinary months count toward the 12 files; for exercicio 2018 it
     * is "201714".
     */
    private String refAnual14 = (Global.exercicio - 1) + "14";
    /**
     * Prior-year month 13, excluded for the same reason; for exercicio 2018 it is "201713".
     */
    private String refAnual13 = (Global.exercicio - 1) + "13";
    /**
     * Newest reference allowed, compared with the year followed by the two-digit month. If it is
     * 201804 and a file exists for each month, the 12 files taken run from 201804 back to 201705.
     */
    private String refBimestral;
    /**
     * Órgão ids filled by preencherOrgao, walked in this order when the conta corrente files are
     * loaded.
     */
    private List<String> orgaos;
    /**
     * Value returned by getTotalPessoal. getBalancoSyriria sets it at its end, and setTotalPessoal
     * replaces it when exibirRelatorio runs.
     */
    private double totalPessoal = 0;
    /**
     * Identifies the órgão that several fields are limited to. It is compared with each file's
     * Entidade and with ID_TRIBUNAL in the contábil query. Defaults to 4 and must be set before
     * getBalancoSyriria runs to have any effect.
     */
    private int orgaoPrev = 4;
    /**
     * Cleared by getBalancoSyriria when a required set of 12 files is incomplete; exibirRelatorio
     * fills no report while it is false.
     */
    private boolean mostrarTela = true;
    /**
     * When true, exibirRelatorio stores the filled report as a transparency report for bim2.
     */
    private boolean enviarTransp;

    /**
     * Only stores the settings and prepares the progress dialog; nothing is read from the database
     * until exibirRelatorio or getBalancoSyriria is called.
     */
    public RptSyririaPessoalConsolidado_2018(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String refBimestral, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;

        // With an owner dialog the progress dialog is built with the extra 0, 0 arguments; without
        // one the single-argument form is used.
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // Shown only in viewer mode, but it is still created in print mode and disposed at the
        // end.
        if (visualizar) progress.setVisible(true);
        // Paints the dialog and its label at once instead of waiting for a queued repaint.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Builds all report parameters, runs getBalancoSyriria and then setTotalPessoal on the same
     * map. It then fills the report when mostrarTela allows, and shows, prints and optionally
     * stores it.
     */
    public void exibirRelatorio() {
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        
        // Header data comes from the current órgão in Global.Orgao, not from any of the
        // consolidated órgãos.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row comes back or reading fails, the error is only logged. orgao, estado and
            // the crest then stay null and the report is still built without them.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // The crest is optional; without bytes the ImageIcon keeps no image and that is what the
        // logo parameter receives.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, " - ", then today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Each title covers January through the bimester's last month. For example, "3º BIMESTRE"
        // gives January to June with May-June as the bimester.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }
                
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio",String.valueOf(Global.exercicio));
        
        // The four signer names and roles come from the row of the current exercicio.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE " +
               " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
        parametros.put("nomePrefeito", assinal); 
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
   
        // Fills the month labels a0 to a11 and the per-column values into parametros, and clears
        // mostrarTela when files are missing.
        getBalancoSyriria(parametros);
        
        // The report's data source is this exercicio query; the computed figures reach the report
        // through parametros, not through its rows.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        
        // Must run after getBalancoSyriria, because it reads the b0 to p11 entries that method puts
        // into parametros.
        setTotalPessoal(parametros);
        
        JasperPrint impressao = null;
             
        // Skipped when getBalancoSyriria found files missing, so nothing is shown, printed or
        // stored and only the progress dialog is closed.
        if(this.mostrarTela){
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/pessoal_syriria.jasper"), parametros, jrRS);
            
            // The transparency copy is stored before it is shown or printed. It is keyed by
            // exercicio, bim2, the current órgão and a report type id looked up by its
            // description.
            if(isEnviarTransp()){
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "APURAÇÃO DAS DESPESAS COM PESSOAL - VER. 07/04/2020", 75);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Print mode hides the progress dialog first. printReport with false prints to the
                // default printer without opening a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        } catch (Exception e){
            // Any failure while filling, storing, showing or printing ends here with a message
            // box. The progress dialog is still disposed after it.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        }
        // Runs even when the report was skipped; getBalancoSyriria may already have disposed the
        // same dialog.
        progress.dispose();
    }
    
    private void preencherOrgao(){
        // Replaces the list on every call. Órgão '010000' is always left out and the rest come in
        // id order, which is the order their files are loaded.
        orgaos = new ArrayList<String>();
        String sql =
        "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n" +
        "WHERE ID_ORGAO <> '010000' \n" +
        "ORDER BY ID_ORGAO";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        while(qry.next()){
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * Loads the files and classifies their amounts. param must be a non-null map; it receives the
     * labels a0 to a11 and the summed values per field and column. The steps run in this order:
     * conta corrente files per órgão, contábil files, sort, classification, month-to-column
     * mapping, merging, and writing param.
     */
    public void getBalancoSyriria(Map param) {
        
        preencherOrgao();
        
        // Each órgão is read inside its own try, so a read failure for one órgão shows an error
        // and moves on to the next. Only the missing-files check ends the whole method.
        for (String org: orgaos) {
            try {
                    // Selects that órgão's stored files from the current or previous exercicio up
                    // to refBimestral, newest first, at most 12. The count subquery counts only
                    // current-year files and ignores ARMAZENADO. With bim2 = 4, an órgão that has
                    // files only for January to March gets no rows, and the check below stops the
                    // method.
                    String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n" +
                    "FROM CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                    "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n" +
                    "AND ARMAZENADO = 'S'\n" +
                    "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n" +
                    "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n" +
                    "AND ID_EXERCICIO IN (" + Global.exercicio + ", " +(Global.exercicio - 1) + ")\n" +
                    "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n" +
                    "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                    "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n" +
                    "AND ID_EXERCICIO = " + Global.exercicio + ") >= " + bim2 + "\n" +
                    "ORDER BY REFERENCIA DESC";

                    java.sql.Connection c = null;

                    try {
                        // A transaction is opened for the duration of the reads and closed in the
                        // finally block; the query itself runs through acesso.newQuery.
                        c = this.acesso.novaTransacao();

                        EddyDataSource.Query rs = acesso.newQuery(sql);
                        // Fewer than 12 files aborts the whole method and no report is filled or
                        // stored. The remaining órgãos, the contábil pass and all totals are
                        // skipped, and param gets no values.
                        if (rs.getRowCount() < 12) {
                            Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                            mostrarTela = false;
                            return;
                        }

                        while (rs.next()) {
                            String xml;
                            // COMPACTADO 'S' marks a compressed document that is decompressed
                            // before parsing. Otherwise the stored bytes are the XML text, decoded
                            // with the platform default charset.
                            if (Util.extrairStr(rs.getString(1)).equals("S"))
                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                            else {
                                xml = new String(rs.getBytes(2));
                            }
                            try {
                                // A fresh XStream for each file. Its XmlFriendlyReplacer reads
                                // "_-" in element names as "$" and keeps "_" as it is;
                                // prepararXStream registers the types for the exercicio.
                                com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new com.thoughtworks.xstream.io.xml.XppDriver(new com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer("_-", "_")));
                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                // A file that fails to parse is reported and skipped, so an órgão
                                // can contribute fewer than 12 files even after passing the
                                // row-count check.
                                lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                            } catch (Exception ex) {
                                Util.erro("Arquivo Invalido", ex);
                            }
                        }
                    } finally {
                        c.close();
                        System.gc();
                    }
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        
        // Takes only files of órgãos whose ID_TRIBUNAL equals orgaoPrev, at most 12 within the
        // same month window. Unlike the conta corrente query, its count subquery has no órgão
        // filter, so it checks the current-year contábil files of all órgãos against bim2.
        String sqlContabil = 
        "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n" +
        "FROM CONTABIL_TRIBUNAL_ARQUIVO T\n" +
        "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = T.ID_ORGAO \n" +
        "WHERE T.DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n" +
        "AND T.ARMAZENADO = 'S'\n" +
        "AND T.ID_EXERCICIO ||  LPAD (T.MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n" +
        "AND T.ID_EXERCICIO ||  LPAD (T.MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n" +
        "AND T.ID_EXERCICIO IN (" + Global.exercicio + ", " +(Global.exercicio - 1) + ")\n" +
        "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n" +
        "WHERE DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n" +
        "AND ID_EXERCICIO = " + Global.exercicio + ") >= " + bim2 + "\n" +
        "AND O.ID_TRIBUNAL = " + orgaoPrev + "\n" +
        "ORDER BY REFERENCIA DESC";

        java.sql.Connection c = null;

        try {
            c = this.acesso.novaTransacao();

            EddyDataSource.Query rs = acesso.newQuery(sqlContabil);
            // Same rule as for the conta corrente files: fewer than 12 rows ends the method,
            // clears mostrarTela and leaves param without values, even though lstCorrente is
            // already loaded.
            if (rs.getRowCount() < 12) {
                Util.erro("Faltam arquivos contabil no Orgão de previdência.", "");
                mostrarTela = false;
                return;
            }

            while (rs.next()) {
                String xml;
                // Same decompression rule as above, but these files are parsed by a default
                // XStream prepared with exercicio 0.
                if (Util.extrairStr(rs.getString(1)).equals("S"))
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                else {
                    xml = new String(rs.getBytes(2));
                }
                try {
                    XStream xstream = new XStream();
                    ExportarContasContabeis.prepararXStream(xstream, null, 0);
                    BalanceteContabilGeral_ balanceteContabil = (BalanceteContabilGeral_) xstream.fromXML(xml);
                    lstContabil.add(balanceteContabil);
                } catch (Exception ex) {
                    Util.erro("Arquivo Invalido", ex);
                }
            }
        } catch(Exception ex){
            // Failures outside file parsing are only printed, and the method carries on with
            // whatever lstContabil holds.
            ex.printStackTrace();
        } finally {
            try {
                // The null check covers the case where novaTransacao itself failed.
                if (c != null) c.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            System.gc();
        }
        
        // Sorts on year plus two-digit month as text, newest first. The padding keeps the order
        // right: "201810" comes before "201802", while unpadded "20182" would compare greater than
        // "201810". Collections.sort is stable, so files of the same month keep their órgão order.
        Collections.sort(lstCorrente,
     new Comparator<DetalheMovimentoMensal_>() {
        public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
            String mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : "" + dm1.getDescritor().getMesExercicio();
            String mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : "" + dm2.getDescritor().getMesExercicio();
            String ref1 = dm1.getDescritor().AnoExercicio+""+mes1;
            String ref2 = dm2.getDescritor().AnoExercicio+""+mes2;

            // descending order
            return -ref1.compareTo(ref2);
        }
});
        
        // These locals collect the empenho amounts and the last matching dotação amount for each
        // field. They feed only the totalPessoal formula at the end of this method, never param.
        double totalB = 0, totalC = 0, totalD = 0, totalE = 0, totalF = 0, totalG = 0, totalG_ = 0, totalH = 0, totalI = 0, totalJ = 0, totalL = 0, totalK = 0, totalM = 0;
        double totalN = 0, totalO = 0, totalP = 0, subtotalPA = 0, subtotalP = 0, subtotalPB = 0, subtotalPC = 0, subtotalPE = 0, subtotalPF = 0;
        
        // j selects the next a label, mesAnterior holds the previous file's month, and cont is the
        // next free column number.
        int j = 0;
        int mesAnterior = 0;
        int cont = 0;
        
        // hpTotais holds dotação values by month and field letter; hpTotaisAux holds the same
        // values by column; hpTotaisFinal holds the summed values by key text. hp maps a month
        // number to its column, and hmDespInatContabil holds contábil p values by month.
        HashMap<TipoValor, Double> hpTotais = new HashMap<>();
        HashMap<TipoValor, Double> hpTotaisAux = new HashMap<>();
        HashMap<String, Double> hpTotaisFinal = new HashMap<>();
        HashMap<Integer, Integer> hp = new HashMap();
        HashMap<TipoValor, Double> hmDespInatContabil = new HashMap<>();

        for (int i = 0; i < lstCorrente.size(); i++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);

            // Progress counts the files of all órgãos together.
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);

            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                if (mm.getContaContabil().equals("218810103")) {
                    subtotalPA += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                } else if ((mm.getContaContabil().equals("451120201")
                        || mm.getContaContabil().equals("451120203")
                        || mm.getContaContabil().equals("451320101"))
                        && corrente.getDescritor().Entidade == orgaoPrev) {
                    subtotalPF += mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl();
                }

                // Dotação entries count only for the four accounts below. The classification is
                // read in two-digit slices: digits 1-2 must be "31" ("33" is also allowed for
                // field d), and digits 3-4 are mostly 90, 95 or 96. Digits 5-6 select the field
                // and digits 7-8 refine some fields. Every slice assumes a code of at least eight
                // characters.
                if (mm instanceof DotacaoUtilizada_) {

                    DotacaoUtilizada_ dotacao = (DotacaoUtilizada_) mm;

                    if (dotacao.getContaContabil().equals("622130300")
                            || dotacao.getContaContabil().equals("622130400")
                            || dotacao.getContaContabil().equals("853230000")
                            || dotacao.getContaContabil().equals("853240000")) {
                        // Field b takes digits 5-6 equal to 11 except when digits 7-8 are 60,
                        // which go to field e instead: "31901101" is b and "31901160" is e. Each
                        // match is stored with put, not added, under its month and letter; adding
                        // happens only in the hpTotaisFinal step.
                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("11")) && !(dotacao.getClassificacaoDespesa().substring(6, 8).equals("60"))) {
                            totalB = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "b");
                            hpTotais.put(tp, totalB);
                        }

                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("04"))) {
                            totalC = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "c");
                            hpTotais.put(tp, totalC);
                        }

                        // Field d is the only test that also accepts codes starting with "33".
                        if ((dotacao.getClassificacaoDespesa().startsWith("31") || dotacao.getClassificacaoDespesa().startsWith("33")) && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("34"))) {
                            totalD = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "d");
                            hpTotais.put(tp, totalD);
                        }

                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("11")) && (dotacao.getClassificacaoDespesa().substring(6, 8).equals("60"))) {
                            totalE = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "e");
                            hpTotais.put(tp, totalE);
                        }   

                        // Field f also accepts digits 3-4 equal to 91, and takes digits 5-6 of 07
                        // or 13.
                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("91") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("07") || dotacao.getClassificacaoDespesa().substring(4, 6).equals("13"))) {
                            totalF = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "f");
                            hpTotais.put(tp, totalF);
                        }

                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("01") || dotacao.getClassificacaoDespesa().substring(4, 6).equals("03") || dotacao.getClassificacaoDespesa().substring(4, 6).equals("05"))) {
                            // Unlike the other fields, this one passes both amounts through
                            // Util.extrairDouble before subtracting.
                            totalG = Util.extrairDouble(dotacao.getMovimentoContabil().getMovimentoCreditoDbl()) - Util.extrairDouble(dotacao.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "g");
                            hpTotais.put(tp, totalG);
                        }

                        if (dotacao.getContaContabil().equals("863310000")) {
                            totalG_ = Util.extrairDouble(dotacao.getMovimentoContabil().getMovimentoCreditoDbl()) - Util.extrairDouble(dotacao.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "g_");
                            hpTotais.put(tp, totalG_);
                        }

                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("08"))) {
                            totalH = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "h");
                            hpTotais.put(tp, totalH);
                        }

                        // Operator precedence gives two routes. The first is digits 3-4 in 90, 95
                        // or 96 with digits 5-6 in 16, 67 or 96. The second is digits 3-4 equal to
                        // 20 with digits 5-8 equal to 0101 or 0301, as in "31200101".
                        if (dotacao.getClassificacaoDespesa().startsWith("31") && ((dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("16") || dotacao.getClassificacaoDespesa().substring(4, 6).equals("67") || dotacao.getClassificacaoDespesa().substring(4, 6).equals("96")) || dotacao.getClassificacaoDespesa().substring(2, 4).equals("20") && (dotacao.getClassificacaoDespesa().substring(4, 8).equals("0101") || dotacao.getClassificacaoDespesa().substring(4, 8).equals("0301")))) {
                            totalI = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "i");
                            hpTotais.put(tp, totalI);
                        }

                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("92"))) {
                            totalJ = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "j");
                            hpTotais.put(tp, totalJ);
                        }

                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("91"))) {
                            totalL = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                        TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "l");
                            hpTotais.put(tp, totalL);
                        }

                        // Field k takes digit pair 94. Fields m and n below take parts of the same
                        // codes, so one code can be counted in a positive and a negative field.
                        // For "31909415" with 100, setTotalPessoal adds 100 through k and
                        // subtracts 100 through m, netting zero.
                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("94"))) {
                            totalK = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "k");
                            hpTotais.put(tp, totalK);
                        }

                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("94")) && (dotacao.getClassificacaoDespesa().substring(6, 8).equals("15"))) {
                            totalM = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "m");
                            hpTotais.put(tp, totalM);
                        }

                        // Field n takes digits 5-8 of 9416, which is also counted in k, or 1311,
                        // which is also counted in f.
                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && ((dotacao.getClassificacaoDespesa().substring(4, 8).equals("9416") || dotacao.getClassificacaoDespesa().substring(4, 8).equals("1311")))) {
                            totalN = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "n");
                            hpTotais.put(tp, totalN);
                        }

                        // Field o takes digit pair 91, also counted in l, or digits 5-8 of 9291,
                        // also counted in j.
                        if (dotacao.getClassificacaoDespesa().startsWith("31") && (dotacao.getClassificacaoDespesa().substring(2, 4).equals("90") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("95") || dotacao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (dotacao.getClassificacaoDespesa().substring(4, 6).equals("91") || dotacao.getClassificacaoDespesa().substring(4, 8).equals("9291"))) {
                            totalO = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "o");
                            hpTotais.put(tp, totalO);
                        }

                        // Field pb takes codes starting "319113" whose digits 7-8, read as an
                        // integer, lie from 40 to 53. setTotalPessoal does not use it, so it only
                        // reaches the report.
                        if (dotacao.getClassificacaoDespesa().startsWith("319113") && Util.extrairInteiro(dotacao.getClassificacaoDespesa().substring(6, 8)) >= 40 && Util.extrairInteiro(dotacao.getClassificacaoDespesa().substring(6, 8)) <= 53) {
                            subtotalPB = (dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl());
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "pb");
                            hpTotais.put(tp, subtotalPB);
                        }

                        // Field pe counts the listed prefixes only in files whose Entidade equals
                        // orgaoPrev; it goes only to the report.
                        if ((dotacao.getClassificacaoDespesa().startsWith("319001") 
                            || dotacao.getClassificacaoDespesa().startsWith("319003") 
                            || dotacao.getClassificacaoDespesa().startsWith("319005") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909123") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909136") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909145") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909147") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909153") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909154") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909156") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909157") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909202") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909206") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909212"))
                            && (corrente.getDescritor().Entidade == orgaoPrev)) {
                            subtotalPE = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "pe");
                            hpTotais.put(tp, subtotalPE);
                        }

                         // Field p takes a subset of pe's prefixes for the orgaoPrev entity and is
                         // subtracted in setTotalPessoal; the contábil p values are merged into it
                         // below.
                         if ((dotacao.getClassificacaoDespesa().startsWith("319001") 
                            || dotacao.getClassificacaoDespesa().startsWith("319003") 
                            || dotacao.getClassificacaoDespesa().startsWith("319005") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909202") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909206") 
                            || dotacao.getClassificacaoDespesa().startsWith("31909212"))
                            && (corrente.getDescritor().Entidade == orgaoPrev)) {
                            totalP = dotacao.getMovimentoContabil().getMovimentoCreditoDbl() - dotacao.getMovimentoContabil().getMovimentoDebitoDbl();
                            TipoValor tp = new TipoValor(corrente.getDescritor().getMesExercicio(), "p");
                            hpTotais.put(tp, totalP);
                        }
                    }
                }

                if (mm instanceof PrevisaoReceitaOrcamentaria_) {

                    PrevisaoReceitaOrcamentaria_ previsao = (PrevisaoReceitaOrcamentaria_) mm;

                    if (previsao.getContaContabil().equals("621200000")
                            && corrente.getDescritor().Entidade == orgaoPrev) {

                        if ((previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("1") || previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("7"))
                        && (previsao.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099")
                                || previsao.getClassificacaoEconomicaReceita().substring(1, 2).equals("1")
                                || (Util.extrairInteiro(previsao.getClassificacaoEconomicaReceita().substring(1, 2)) >= 3
                                && Util.extrairInteiro(previsao.getClassificacaoEconomicaReceita().substring(1, 2)) <= 9))
                        || previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("2")
                        || previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("8")) {
                            subtotalPC += previsao.getMovimentoContabil().getMovimentoCreditoDbl() - previsao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                    if ((previsao.getContaContabil().equals("621320000")
                            || previsao.getContaContabil().equals("621330000")
                            || previsao.getContaContabil().equals("621340000"))
                            && corrente.getDescritor().Entidade == orgaoPrev) {
                        if ((previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("1") || previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("7"))
                        && (previsao.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099")
                                || previsao.getClassificacaoEconomicaReceita().substring(1, 2).equals("1")
                                || (Util.extrairInteiro(previsao.getClassificacaoEconomicaReceita().substring(1, 2)) >= 3
                                && Util.extrairInteiro(previsao.getClassificacaoEconomicaReceita().substring(1, 2)) <= 9))
                        || previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("2")
                        || previsao.getClassificacaoEconomicaReceita().substring(0, 1).equals("8")) {
                            subtotalPC -= previsao.getMovimentoContabil().getMovimentoDebitoDbl() - previsao.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                }

                // Empenho entries with accounts starting 85323 or 85324 repeat the same
                // classification tests. They add into the local totals instead of hpTotais, so
                // they never reach param.
                if (mm instanceof EmissaoEmpenho_) {

                    EmissaoEmpenho_ emissao = (EmissaoEmpenho_) mm;

                    if (emissao.getContaContabil().startsWith("85323") || emissao.getContaContabil().startsWith("85324")) {
                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("11")) && !(emissao.getClassificacaoDespesa().substring(6, 8).equals("60"))) {
                            totalB += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("04"))) {
                            totalC += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if ((emissao.getClassificacaoDespesa().startsWith("31") || emissao.getClassificacaoDespesa().startsWith("33")) && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("34"))) {
                            totalD += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("11")) && (emissao.getClassificacaoDespesa().substring(6, 8).equals("60"))) {
                            totalE += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("91") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("07") || emissao.getClassificacaoDespesa().substring(4, 6).equals("13"))) {
                            totalF += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("01") || emissao.getClassificacaoDespesa().substring(4, 6).equals("03") || emissao.getClassificacaoDespesa().substring(4, 6).equals("05"))) {
                            totalG += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getContaContabil().equals("863310000")) {
                            totalG_ += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("08"))) {
                            totalH += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && ((emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("16") || emissao.getClassificacaoDespesa().substring(4, 6).equals("67") || emissao.getClassificacaoDespesa().substring(4, 6).equals("96")) || emissao.getClassificacaoDespesa().substring(2, 4).equals("20") && (emissao.getClassificacaoDespesa().substring(4, 8).equals("0101") || emissao.getClassificacaoDespesa().substring(4, 8).equals("0301")))) {
                            totalI += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("92"))) {
                            totalJ += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("91"))) {
                            totalL += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("94"))) {
                            totalK += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("94")) && (emissao.getClassificacaoDespesa().substring(6, 8).equals("15"))) {
                            totalM += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && ((emissao.getClassificacaoDespesa().substring(4, 8).equals("9416") || emissao.getClassificacaoDespesa().substring(4, 8).equals("1311")))) {
                            totalN += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("31") && (emissao.getClassificacaoDespesa().substring(2, 4).equals("90") || emissao.getClassificacaoDespesa().substring(2, 4).equals("95") || emissao.getClassificacaoDespesa().substring(2, 4).equals("96")) && (emissao.getClassificacaoDespesa().substring(4, 6).equals("91") || emissao.getClassificacaoDespesa().substring(4, 8).equals("9291"))) {
                            totalO += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (emissao.getClassificacaoDespesa().startsWith("319113") && Util.extrairInteiro(emissao.getClassificacaoDespesa().substring(6, 8)) >= 40 && Util.extrairInteiro(emissao.getClassificacaoDespesa().substring(6, 8)) <= 53) {
                            subtotalPB += (emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl());
                        }

                        if ((emissao.getClassificacaoDespesa().startsWith("319001") 
                            || emissao.getClassificacaoDespesa().startsWith("319003") 
                            || emissao.getClassificacaoDespesa().startsWith("319005") 
                            || emissao.getClassificacaoDespesa().startsWith("31909123") 
                            || emissao.getClassificacaoDespesa().startsWith("31909136") 
                            || emissao.getClassificacaoDespesa().startsWith("31909145") 
                            || emissao.getClassificacaoDespesa().startsWith("31909147") 
                            || emissao.getClassificacaoDespesa().startsWith("31909153") 
                            || emissao.getClassificacaoDespesa().startsWith("31909154") 
                            || emissao.getClassificacaoDespesa().startsWith("31909156") 
                            || emissao.getClassificacaoDespesa().startsWith("31909157") 
                            || emissao.getClassificacaoDespesa().startsWith("31909202") 
                            || emissao.getClassificacaoDespesa().startsWith("31909206") 
                            || emissao.getClassificacaoDespesa().startsWith("31909212"))
                            && (corrente.getDescritor().Entidade == orgaoPrev)) {
                            subtotalPE += emissao.getMovimentoContabil().getMovimentoCreditoDbl() - emissao.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                }
            }
            
            // param must not be null. Without it no month gets a column, and the code after this
            // loop reads and writes param directly.
            if(param != null){
                int mes = corrente.getDescritor().getMesExercicio();
                
                // A new column starts at the first file and whenever the month changes. Files are
                // sorted newest first and all órgãos share the window, so each month's files sit
                // together. With April 2018 as the newest month, hp becomes 4 to 0, 3 to 1, 2 to
                // 2, 1 to 3, 12 to 4, and so on to 5 to 11. Because hp is keyed by month number
                // alone, it relies on the window holding each month number once.
                if(mesAnterior > 0 && mes != mesAnterior || cont == 0){
                    hp.put(mes, cont);
                    cont++;
                }

                 String mesAno = mes + "/" + corrente.getDescritor().AnoExercicio;

                // Pads single-digit months: month 4 of 2018 becomes "04/2018", while month 12 of
                // 2017 stays "12/2017".
                if (mes < 10) {
                    mesAno = "0" + mes + "/" + corrente.getDescritor().AnoExercicio;
                }

                // Sets each label once, when the month changes. The labels a0 to a11 line up with
                // the columns, a0 being the newest month.
                if ((param.get("a" + j) == null) && (mes != mesAnterior)) {
                    param.put("a" + j, mesAno);
                }

                // In viewer mode the local totals restart with each file; in print mode they keep
                // adding across files.
                if (ver_tela) {
                    totalB = 0;
                    totalC = 0;
                    totalD = 0;
                    totalE = 0;
                    totalF = 0;
                    totalG = 0;
                    totalG_ = 0;
                    totalH = 0;
                    totalI = 0;
                    totalJ = 0;
                    totalL = 0;
                    totalK = 0;
                    totalM = 0;
                    totalN = 0;
                    totalO = 0;
                }

                // These subtotals are kept per file only and are cleared here before the next
                // file.
                subtotalP = 0;
                subtotalPB = 0;
                subtotalPC = 0;
                subtotalPE = 0;
                subtotalPF = 0;

                // j advances on a month change, and also once after the very first file while it
                // is still 0, which is why the second month's label lands in a1. For 12 months j
                // ends at 12; a thirteenth month would set a12 and then wrap j to 1 through j %=
                // 11.
                if ((mesAnterior > 0) && (mes != mesAnterior)) {
                    if (j < 12) {
                        j++;
                    } else {
                        j %= 11;
                    }
                } else if (j == 0) {
                    j++;
                }

                mesAnterior = mes;
            }
        }
        
        // Only contábil account 451320101 is used. Its credit minus debit is negated and stored as
        // field p of that month, so credit 0 and debit 500 give 500.
        for (int i = 0; i < lstContabil.size(); i++) {
            BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) lstContabil.get(i);
            List<MovimentoMensal_> contasContabeis = balancete.getMovimentoContabil();
                
            for(MovimentoMensal_ mm: contasContabeis){
                if (mm.getCodigoContabil().getContaContabil().equals("451320101")) {
                    Double resultado = mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    TipoValor tp = new TipoValor(balancete.getDescritor().getMesExercicio(), "p");
                    hmDespInatContabil.put(tp, resultado * (-1));
                }   
            }
        }
        
        // Prints the month-to-column map to the console.
        for (Map.Entry me : hp.entrySet()) {
            System.out.println(" " + me.getKey() + " - " + me.getValue());
        }
        
        // Rekeys each value from month to column through hp, so (4, "b") becomes (0, "b") when
        // April is the newest month.
        for(Map.Entry me : hpTotais.entrySet()){
            TipoValor tp = (TipoValor) me.getKey();
            TipoValor tpAux = new TipoValor(hp.get(tp.getMes()), tp.getCampo());
            Double total = (Double) me.getValue();
  
            hpTotaisAux.put(tpAux, total);       
        }
            

        // Loaded after hpTotais. A contábil value is added below to the conta corrente values of
        // the same field and column.
        for(Map.Entry me : hmDespInatContabil.entrySet()){
            TipoValor tp = (TipoValor) me.getKey();
            // hp.get gives null for a contábil month that no conta corrente file had.
            TipoValor tpAux = new TipoValor(hp.get(tp.getMes()), tp.getCampo());
            Double total = (Double) me.getValue();
            
            hpTotaisAux.put(tpAux, total);           
        }
        
        // Adds up values whose keys have the same text. The inner loop finds the earlier entry,
        // removes it and puts the sum, breaking at once after the removal. Two "b0" entries of 100
        // and 250 end as 350.
        for(Map.Entry me : hpTotaisAux.entrySet()){
            TipoValor tp = (TipoValor) me.getKey();
            Double vlAnterior = hpTotaisAux.get(tp);
            Double total = vlAnterior;
            
            for(Map.Entry meAux : hpTotaisFinal.entrySet()){
                if(meAux.getKey().toString().equals(tp.toString())){
                    total = (Double) meAux.getValue() + vlAnterior;
                    hpTotaisFinal.remove(meAux.getKey().toString());
                    break;
                }
            }

            hpTotaisFinal.put(tp.toString(), total);
        }
        
        // Writes each summed value into param under its key text, replacing any earlier entry with
        // that name; setTotalPessoal and the report read these names.
        for(Map.Entry me: hpTotaisFinal.entrySet()){
            param.put(me.getKey().toString(), Util.extrairDouble(me.getValue()));
        }

        // totalP is rebuilt from the twelve p columns in param, which already include the contábil
        // values.
        totalP = Util.extrairDouble(param.get("p0")) + Util.extrairDouble(param.get("p1")) + Util.extrairDouble(param.get("p2")) +
            Util.extrairDouble(param.get("p3")) + Util.extrairDouble(param.get("p4")) + Util.extrairDouble(param.get("p5")) +
            Util.extrairDouble(param.get("p6")) + Util.extrairDouble(param.get("p7")) + Util.extrairDouble(param.get("p8")) +
            Util.extrairDouble(param.get("p9")) + Util.extrairDouble(param.get("p10")) + Util.extrairDouble(param.get("p11"));
        
        // Positive fields b to l minus m, n, o and p. exibirRelatorio replaces this with the
        // result of setTotalPessoal, so this value stands only when getBalancoSyriria is called on
        // its own.
        totalPessoal = (totalB + totalC + totalD + totalE + totalF + totalG + totalG_ + totalH + totalI + totalJ + totalL + totalK) 
                        - (totalM + totalN + totalO + totalP);
        
        // Disposed here on normal completion; the early returns skip this line and leave disposal
        // to exibirRelatorio.
        progress.dispose();
         
    }

    public double getTotalPessoal() {
        // Returns whichever of getBalancoSyriria or setTotalPessoal wrote last, or 0 before either
        // has run.
        return totalPessoal;
    }

    public void setTotalPessoal(Map param) {
        
        // Adds fields b to l over columns 0 to 11. Keys g_, pb and pe are not part of the sum.
        double totalPositivo = 
                getCampo(param, "b0" ) + getCampo(param, "c0" ) + getCampo(param, "d0" ) + getCampo(param, "e0" ) 
                + getCampo(param, "f0") + getCampo(param, "g0") + getCampo(param, "h0") + getCampo(param, "i0")
                + getCampo(param, "j0") + getCampo(param, "k0") + getCampo(param, "l0")
                
                + getCampo(param, "b1" ) + getCampo(param, "c1" ) + getCampo(param, "d1" ) + getCampo(param, "e1" ) 
                + getCampo(param, "f1") + getCampo(param, "g1") + getCampo(param, "h1") + getCampo(param, "i1") 
                + getCampo(param, "j1") + getCampo(param, "k1") + getCampo(param, "l1")
                
                + getCampo(param, "b2" ) + getCampo(param, "c2" ) + getCampo(param, "d2" ) + getCampo(param, "e2" ) 
                + getCampo(param, "f2") + getCampo(param, "g2") + getCampo(param, "h2") + getCampo(param, "i2") 
                + getCampo(param, "j2") + getCampo(param, "k2") + getCampo(param, "l2")
                
                + getCampo(param, "b3" ) + getCampo(param, "c3" ) + getCampo(param, "d3" ) + getCampo(param, "e3" ) 
                + getCampo(param, "f3") + getCampo(param, "g3") + getCampo(param, "h3") + getCampo(param, "i3") 
                + getCampo(param, "j3") + getCampo(param, "k3") + getCampo(param, "l3")
                
                + getCampo(param, "b4" ) + getCampo(param, "c4" ) + getCampo(param, "d4" ) + getCampo(param, "e4" ) 
                + getCampo(param, "f4") + getCampo(param, "g4") + getCampo(param, "h4") + getCampo(param, "i4") 
                + getCampo(param, "j4") + getCampo(param, "k4") + getCampo(param, "l4")
                
                + getCampo(param, "b5" ) + getCampo(param, "c5" ) + getCampo(param, "d5" ) + getCampo(param, "e5" ) 
                + getCampo(param, "f5") + getCampo(param, "g5") + getCampo(param, "h5") + getCampo(param, "i5") 
                + getCampo(param, "j5") + getCampo(param, "k5") + getCampo(param, "l5")
                
                + getCampo(param, "b6" ) + getCampo(param, "c6" ) + getCampo(param, "d6" ) + getCampo(param, "e6" ) 
                + getCampo(param, "f6") + getCampo(param, "g6") + getCampo(param, "h6") + getCampo(param, "i6") 
                + getCampo(param, "j6") + getCampo(param, "k6") + getCampo(param, "l6")
                
                + getCampo(param, "b7" ) + getCampo(param, "c7" ) + getCampo(param, "d7" ) + getCampo(param, "e7" ) 
                + getCampo(param, "f7") + getCampo(param, "g7") + getCampo(param, "h7") + getCampo(param, "i7") 
                + getCampo(param, "j7") + getCampo(param, "k7") + getCampo(param, "l7")
                
                + getCampo(param, "b8" ) + getCampo(param, "c8" ) + getCampo(param, "d8" ) + getCampo(param, "e8" ) 
                + getCampo(param, "f8") + getCampo(param, "g8") + getCampo(param, "h8") + getCampo(param, "i8") 
                + getCampo(param, "j8") + getCampo(param, "k8") + getCampo(param, "l8")
                
                + getCampo(param, "b9" ) + getCampo(param, "c9" ) + getCampo(param, "d9" ) + getCampo(param, "e9" ) 
                + getCampo(param, "f9") + getCampo(param, "g9") + getCampo(param, "h9") + getCampo(param, "i9") 
                + getCampo(param, "j9") + getCampo(param, "k9") + getCampo(param, "l9")
                
                + getCampo(param, "b10" ) + getCampo(param, "c10" ) + getCampo(param, "d10" ) + getCampo(param, "e10" ) 
                + getCampo(param, "f10") + getCampo(param, "g10") + getCampo(param, "h10") + getCampo(param, "i10") 
                + getCampo(param, "j10") + getCampo(param, "k10") + getCampo(param, "l10")
                
                + getCampo(param, "b11" ) + getCampo(param, "c11" ) + getCampo(param, "d11" ) + getCampo(param, "e11" ) 
                + getCampo(param, "f11") + getCampo(param, "g11") + getCampo(param, "h11") + getCampo(param, "i11") 
                + getCampo(param, "j11") + getCampo(param, "k11") + getCampo(param, "l11");
        
         // Fields m, n, o and p over the 12 columns are subtracted. With only b0 = 1000, k0 = 200,
         // m0 = 200 and p0 = 50 present, totalPessoal becomes 950.
         double totalNegativo = getCampo(param, "m0")+ getCampo(param, "n0") + getCampo(param, "o0") + getCampo(param, "p0") 
                  + getCampo(param, "m1")+ getCampo(param, "n1") + getCampo(param, "o1") + getCampo(param, "p1")
                  + getCampo(param, "m2")+ getCampo(param, "n2") + getCampo(param, "o2") + getCampo(param, "p2")
                  + getCampo(param, "m3")+ getCampo(param, "n3") + getCampo(param, "o3") + getCampo(param, "p3")
                  + getCampo(param, "m4")+ getCampo(param, "n4") + getCampo(param, "o4") + getCampo(param, "p4")
                  + getCampo(param, "m5")+ getCampo(param, "n5") + getCampo(param, "o5") + getCampo(param, "p5")
                  + getCampo(param, "m6")+ getCampo(param, "n6") + getCampo(param, "o6") + getCampo(param, "p6")
                  + getCampo(param, "m7")+ getCampo(param, "n7") + getCampo(param, "o7") + getCampo(param, "p7")
                  + getCampo(param, "m8")+ getCampo(param, "n8") + getCampo(param, "o8") + getCampo(param, "p8")
                  + getCampo(param, "m9")+ getCampo(param, "n9") + getCampo(param, "o9") + getCampo(param, "p9")
                  + getCampo(param, "m10")+ getCampo(param, "n10") + getCampo(param, "o10") + getCampo(param, "p10")
                  + getCampo(param, "m11")+ getCampo(param, "n11") + getCampo(param, "o11") + getCampo(param, "p11"); 
         
        // Overwrites the value getBalancoSyriria computed from its own locals.
        totalPessoal = totalPositivo - totalNegativo;
    }
    
    private double getCampo(Map param, String campo){
        // Converts one entry of the map through Util.extrairDouble; setTotalPessoal calls it for
        // every field and column it sums.
        return Util.extrairDouble(param.get(campo));
    }
    
    public int getOrgaoPrev() {
        // Returns the órgão code that the Entidade comparisons and the contábil query use.
        return orgaoPrev;
    }

    public void setOrgaoPrev(int orgaoPrev) {
        // Takes effect only for a later getBalancoSyriria call, where it is read in the contábil
        // query and in the Entidade comparisons.
        this.orgaoPrev = orgaoPrev;
    }

    public boolean isMostrarTela() {
        // False after a run that found files missing, which lets callers tell that no report was
        // filled.
        return mostrarTela;
    }

    /**
     * @param mostrarTela the mostrarTela to set
     */
    public void setMostrarTela(boolean mostrarTela) {
        // Setting it false before exibirRelatorio computes the totals without filling a report;
        // getBalancoSyriria can still clear it during the run.
        this.mostrarTela = mostrarTela;
    }

    /**
     * @return the enviarTransp
     */
    public boolean isEnviarTransp() {
        // Read by exibirRelatorio right after the report is filled.
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // Must be set before exibirRelatorio for the transparency copy to be stored.
        this.enviarTransp = enviarTransp;
    }


}
