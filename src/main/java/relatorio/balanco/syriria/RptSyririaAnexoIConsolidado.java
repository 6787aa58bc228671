/*
 * Builds the bimonthly budget execution summary (Anexo I) from monthly conta corrente XML files
 * stored in the database, and fills a Jasper report with the sums. The constructor opens a
 * progress dialog. exibirRelatorio reads the header and signature data, then calls preencherOrgao
 * to choose either the current órgão or every órgão. It then calls getReceitas, which loads each
 * file into lstCorrente and sums the revenue columns, and getDespesas, which sums the expense
 * columns from that same list. The two methods leave total_realizada and total_liquidada in
 * fields; exibirRelatorio compares them to get a deficit or surplus, then fills the report and
 * shows, prints or stores it.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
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
 * lstCorrente is only ever appended to, so every call of getReceitas adds its files to those
 * already held, and every later loop sums over the whole list.
 */
public class RptSyririaAnexoIConsolidado {

    /**
     * Database access used for every query and for the transaction opened per órgão in
     * getReceitas.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor, hidden just before a direct print, and disposed at the
     * end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Set to the file being read on each pass of the loops in getReceitas and getDespesas; after
     * them it holds the last entry of lstCorrente.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Raw list of DetalheMovimentoMensal_ objects, one per stored monthly file, in the order the
     * per-órgão queries return them. The sums do not depend on that order.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Last month of the period. getReceitas demands exactly bim2 stored files per órgão, one for
     * each month up to bim2, and column D counts only records whose month is at most bim2.
     * Example: bim2 = 6 needs six files per órgão.
     */
    private int bim2;
    /**
     * Label such as "3º BIMESTRE", compared literally in exibirRelatorio to choose the report
     * title and mes.
     */
    private String bimestre;
    /**
     * True opens the report in a viewer; false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Órgão ids that getReceitas reads files for; rebuilt on each call of preencherOrgao.
     */
    private List<String> orgaos;
    /**
     * True limits the report to Global.Orgao.id. False takes every row of CONTABIL_ORGAO, so the
     * sums cover all órgãos together.
     */
    private boolean isolado = true;

    /**
     * Written by getDespesas; holds the sum of the itemised column N lines.
     */
    double total_liquidada = 0;
    /**
     * Set in exibirRelatorio from the two totals. At most one of total_deficit and total_superavit
     * is non-zero after that step.
     */
    double total_deficit = 0;
    double total_superavit = 0;
    /**
     * Written by getReceitas; holds the sum of the itemised column F lines plus f9.
     */
    double total_realizada = 0;
    /**
     * Defaults to false, so the report is stored for transparency only after
     * setEnviarTransp(true).
     */
    private boolean enviarTransp;
    /**
     * Last month of the chosen bimester (2, 4, 6, 8, 10 or 12), or 0 if the label matches none. It
     * is passed as the month of the stored transparency report.
     */
    private int mes = 0;
    
    /**
     * Only stores the settings and opens the progress dialog; no query runs until exibirRelatorio.
     */
    public RptSyririaAnexoIConsolidado(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, boolean isolado, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        this.isolado = isolado;
        // The dialog is made visible here, before any data is read, so it stays on screen for the
        // whole run until disposed in exibirRelatorio.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once with its own Graphics, so the label shows even though the long
        // work that follows runs without yielding.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Runs the whole report: header data, signatures, the órgão list, then revenue and expense
     * sums, the deficit or surplus, and finally fill and output. getDespesas sits outside any try
     * block here, so an exception from it leaves the method before the fill and before the dialog
     * is disposed.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        
        // Header data always comes from the logged-in órgão, Global.Orgao.id, even when isolado is
        // false and the sums cover every órgão.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. If no row exists, getString throws, the catch
            // only prints, and cidade, estado and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // An ImageIcon built with no arguments holds no image, so when no crest is stored the
        // "logo" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        // Footer text: the user's name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Labels must match exactly, including the "º". Each branch sets a title covering January
        // to the end of that bimester, and sets mes to its last month. Example: "3º BIMESTRE"
        // gives "PERÍODO: JANEIRO A JUNHO " plus the exercise and "/BIMESTRE MAIO-JUNHO", with mes
        // = 6. An unknown label leaves the title empty and mes at 0.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            mes = 2;
        }
        
        else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
            mes = 4;
        }
        
        else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
            mes = 6;
        }
        
        else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
            mes = 8;
        }
        
        else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            mes = 10;
        }
        
        else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO "+ Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            mes = 12;
        }
        
        Map parametros = new HashMap();
        // The report's "orgao" parameter receives the CIDADE column. The órgão name read into
        // orgao is not put in the map.
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so both reach the report as
        // null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The exercise year is passed as a String, not a number.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        // Signatory names and titles are kept per exercise in the EXERCICIO row of the current
        // year. The code moves to that row without checking whether one exists.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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
        
        // Each pair maps a signature and title column to the parameter names the template expects:
        // slots 1, 2 and 3, plus CONTROLE for the internal-control signer.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        
        // preencherOrgao must come before getReceitas because getReceitas loops over orgaos.
        // getDespesas has no file loading of its own and only walks what getReceitas left in
        // lstCorrente.
        preencherOrgao();
        
        getReceitas(parametros);
        getDespesas(parametros);
        
        // total_realizada is the sum of the itemised F lines (f11 to f25, f7 and f9). It leaves
        // out f1, f2 and f21r, and also any code whose prefix no branch lists, such as 18.
        // total_liquidada is n31 to n46 plus n78, without n47. Example: liquidada 150 and
        // realizada 100 give a deficit of 50 and a surplus of 0.
        if (total_liquidada > total_realizada ) {
            total_deficit = total_liquidada - total_realizada;
            total_deficit = total_deficit < 0 ? total_deficit * -1 : total_deficit;
            total_superavit = 0;
        }
        else {
            // This branch also covers equal totals. Example: realizada 100 and liquidada 100 give
            // a surplus of 0 and a deficit of 0.
            total_superavit = total_realizada - total_liquidada;
            total_superavit = total_superavit < 0 ? total_superavit * -1 : total_superavit;
            total_deficit = 0;
        }
        
        // Put after both sums so that the values passed reflect this run's totals and not the zero
        // field defaults.
        parametros.put("vl_deficit", total_deficit);
        parametros.put("vl_superavit", total_superavit);
        
        // The data source is the current exercise row alone. All figures reach the report through
        // parametros, and the query only supplies the rows the fill iterates over.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The template is loaded from the classpath. Any failure while loading or filling it
            // ends up in the catch below, which also skips viewing and printing.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/REO_anexoI_syriria_2018.jasper"), parametros, jrRS);
            
            // Storage runs before viewing or printing, so an exception while storing also prevents
            // the report from being shown or printed.
            if (isEnviarTransp()) {
                // Looks up the id of this report type by its fixed description and number. The id
                // is then stored along with the filled report, the exercise, mes, the órgão and
                // the user.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RELATÓRIO RESUMIDO DA EXECUÇÃO ORÇAMENTÁRIA - VER. 11/07/2019", 68);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
            
            if (ver_tela) {
                // Passing false for exitOnClose means closing the viewer window does not end the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first so it does not stay over the print job. printReport
                // with false prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in filling, storing or output produces one generic message dialog, plus
            // the exception text printed to the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both success and a caught failure. The viewer window stays open on its own
        // after the dialog goes away.
        progress.dispose();
    }
    
    /**
     * Always replaces orgaos with a new list, so calling it again discards the previous choice of
     * órgãos.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<String>();
        
        if (isolado) {
            orgaos.add(Global.Orgao.id);
        } else {
            orgaos = new ArrayList<String>();
            // Takes every órgão in the table in id order, with no filter by exercise. A
            // consolidated run therefore expects files for each of them.
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n" +
                    "ORDER BY ID_ORGAO";
            
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        }
    }
    
    /**
     * Reads the stored monthly SYRIRIA conta corrente files of every órgão in orgaos into
     * lstCorrente, then fills the revenue columns B, C, D, F and H. It also sets total_realizada.
     * getDespesas reads lstCorrente, so this method must run first. If any órgão fails the file
     * count, nothing is loaded for the later órgãos.
     */
    public void getReceitas(Map param) {
        
        // Each órgão has its own try, so a query failure or another exception for one órgão is
        // reported and the loop moves on to the next. The only exception is the file-count check,
        // which leaves the method.
        for (String org : orgaos) {
            try {
                // Selects this órgão's stored files for the current exercise whose reference month
                // is at most bim2, and only those with this exact description. The órgão id is
                // quoted through Util.quotarStr before being joined into the SQL.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n" +
                        "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                        "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "AND MES_REFERENCIA <= " + bim2 + "\n" +
                        "AND ARMAZENADO = 'S'\n" +
                        "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'"
                        ;
                
                Connection c = null;
                
                try {
                    // A new transaction connection is opened for each órgão and closed in the
                    // finally below. The file query itself runs through acesso.newQuery.
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    
                    // Exactly bim2 rows are required; missing months or duplicate months both
                    // fail. Example: bim2 = 4 with three stored files shows the error and returns.
                    // The return leaves getReceitas entirely, so later órgãos are not read, no
                    // revenue parameter is put, and total_realizada keeps its old value (0 on a
                    // new object). getDespesas still runs afterwards over the files already
                    // loaded.
                    if (rs.getRowCount() != bim2) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        return;
                    }
                    
                    while (rs.next()) {
                        String xml;
                        
                        // A COMPACTADO flag of "S" means DOCUMENTO holds compressed bytes that
                        // must be decompressed first. Any other value means the bytes are plain
                        // XML. new String decodes with the platform default charset.
                        if ((Util.extrairStr(rs.getString(1)).equals("S"))) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        
                        try {
                            // A new XStream is set up for each file. XmlFriendlyReplacer("_-",
                            // "_") writes "$" as "_-" and leaves "_" single, so element names such
                            // as DetalheMovimentoMensal_ match the class names as written.
                            // prepararXStream then configures it for the exercise before fromXML
                            // runs.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            // The root object must be a DetalheMovimentoMensal_. A parse error or
                            // a failed cast is caught just below, reported as an invalid file, and
                            // only that file is skipped.
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // The finally closes the connection on every exit path, including the return
                    // after a failed count, and then asks the JVM to collect the XML strings and
                    // parsed objects just dropped.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // Reports a failure for this órgão only and continues with the next one. Files
                // this órgão loaded before the failure stay in lstCorrente.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        
        /* ------------------------------------------------------------------------------------------
        *  DECLARAÇÃO DE VARIAVEIS PARA CALCULO ANEXO I RECEITAS
        ------------------------------------------------------------------------------------------*/

        //INICIO COLUNA B
        double total_b1 = 0;
        // In these names the letter is the report column and the digits are the leading digits of
        // the revenue classification. Totals 1 and 2 take every code starting with that digit, 21r
        // takes the 21180161 and 21280161 codes, and 9 takes the 52112 or 6213 accounts for codes
        // starting 1, 2, 7 or 8.
        double total_b11 = 0;
        double total_b12 = 0;
        double total_b13 = 0;
        double total_b14 = 0;
        double total_b15 = 0;
        double total_b16 = 0;
        double total_b17 = 0;
        double total_b19 = 0;
        double total_b2 = 0;
        double total_b21 = 0;
        double total_b21r = 0;
        double total_b22 = 0;
        double total_b23 = 0;
        double total_b24 = 0;
        double total_b25 = 0;
        double total_b7 = 0;
        double total_b9 = 0;
        //FIM COLUNA B
        
        //INICIO COLUNA C
        double total_c1 = 0;
        // Column C sums account 521110000 plus every 5212 account over all loaded months, with the
        // sign debit minus credit.
        double total_c11 = 0;
        double total_c12 = 0;
        double total_c13 = 0;
        double total_c14 = 0;
        double total_c15 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c19 = 0;
        double total_c2 = 0;
        double total_c21 = 0;
        double total_c21r = 0;
        double total_c22 = 0;
        double total_c23 = 0;
        double total_c24 = 0;
        double total_c25 = 0;
        double total_c7 = 0;
        double total_c9 = 0;
        //FIM COLUNA C
        
        //INICIO COLUNA D
        double total_d1 = 0;
        // Column D uses the same accounts and sign as column C, but only for records with getMes()
        // at most bim2.
        double total_d11 = 0;
        double total_d12 = 0;
        double total_d13 = 0;
        double total_d14 = 0;
        double total_d15 = 0;
        double total_d16 = 0;
        double total_d17 = 0;
        double total_d19 = 0;
        double total_d2 = 0;
        double total_d21 = 0;
        double total_d21r = 0;
        double total_d22 = 0;
        double total_d23 = 0;
        double total_d24 = 0;
        double total_d25 = 0;
        double total_d7 = 0;
        double total_d9 = 0;
        //FIM COLUNA D
        
        //INICIO COLUNA F
        double total_f1 = 0;
        // Column F sums account 621200000 with the sign credit minus debit, while f9 comes from
        // the 6213 accounts.
        double total_f11 = 0;
        double total_f12 = 0;
        double total_f13 = 0;
        double total_f14 = 0;
        double total_f15 = 0;
        double total_f16 = 0;
        double total_f17 = 0;
        double total_f19 = 0;
        double total_f21 = 0;
        double total_f21r = 0;
        double total_f2 = 0;
        double total_f22 = 0;
        double total_f23 = 0;
        double total_f24 = 0;
        double total_f25 = 0;
        double total_f7 = 0;
        double total_f9 = 0;
        //FIM COLUNA F
        
        for (int j = 0; j < lstCorrente.size(); j++) {
            // Every file of every órgão is walked. Only PrevisaoReceitaOrcamentaria_ records count
            // here; other record types are left for getDespesas.
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    
                    //PREVISÃO DE RECEITA ORÇAMENTÁRIA
                    if (pr.getContaContabil().equals("521110000")) {
                        // The first matching prefix wins, and each adds debit minus credit.
                        // Example: debit 1000 and credit 200 add 800 to b11. A prefix that no
                        // branch lists, such as 18, reaches only b1.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")) {
                            total_b11 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")) {
                            total_b12 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            total_b13 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")) {
                            total_b14 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")) {
                            total_b15 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")) {
                            total_b16 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            total_b17 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_b19 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("21") && 
                                ((!pr.getClassificacaoEconomicaReceita().startsWith("21180161")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21280161")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21101")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21201")))) {
                            total_b21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("22")) {
                            total_b22 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            total_b23 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("24")) {
                            total_b24 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("25")) {
                            total_b25 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        }  else if (pr.getClassificacaoEconomicaReceita().startsWith("7")) {
                        }
                        
                        //INICIO TOTAIS SUPERIOR [COLUNA B]
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")) {
                            // These checks run for every 521110000 record whatever branch matched
                            // above, so b1 and b2 overlap the itemised lines. For example, a
                            // 21180161 code counts in both b2 and b21r.
                            total_b1 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("2")) {
                            total_b2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        
                        //REGISTROS 21180161 e 21280161
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")) {
                            // Only codes starting with 21180161 or 21280161 reach b21r.
                            total_b21r += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        
                        //REGISTROS 21101 e 21201
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")) {
                            // These codes were kept out of the chain above, so each one is added
                            // to b21 exactly once, here.
                            total_b21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        //FIM TOTAIS SUPERIOR [COLUNA B]
                    } 
                    /* INICIO Registro 52112xxxx
                    Demonstrado nas colunas B e C e, até o fim do bimestre, na coluna D.
                    */
                    else if (pr.getContaContabil().startsWith("52112")) {
                        // Only codes starting 1, 2, 7 or 8 count. (credit - debit) * -1 equals
                        // debit minus credit. Example: debit 300 and credit 500 add -200 to b9 and
                        // c9. These accounts start 52112, so they never match 521110000 or 5212
                        // below and reach only b9, c9 and d9.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1") ||
                            pr.getClassificacaoEconomicaReceita().startsWith("2") ||
                            pr.getClassificacaoEconomicaReceita().startsWith("7") ||
                            pr.getClassificacaoEconomicaReceita().startsWith("8")) {
                            
                            //COLUNA B
                            total_b9 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1;
                            //COLUNA C
                            total_c9 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1;
                            // Movement dated after bim2 is left out of column D but kept in
                            // columns B and C.
                            if (pr.getMes() <= bim2) {
                                //COLUNA D
                                total_d9 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1;
                            }
                        }
                    } 
                    /* INICIO Registro 6213
                    Demonstrado na coluna F.
                    */
                    else if (pr.getContaContabil().startsWith("6213")) {
                        // (debit - credit) * -1 equals credit minus debit, the same sign as the
                        // other F lines. 621200000 does not start with 6213, so f9 and the
                        // itemised F lines never take the same record.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1") ||
                            pr.getClassificacaoEconomicaReceita().startsWith("2") ||
                            pr.getClassificacaoEconomicaReceita().startsWith("7") ||
                            pr.getClassificacaoEconomicaReceita().startsWith("8")) {
                            
                            //COLUNA F
                            total_f9 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()) * -1;
                        }
                    }
                    
                    /* INICIO Registro 521110000 OU 5212 COLUNA C e D
                    Todo o movimento vai para a coluna C; o movimento até o fim do bimestre vai também para a coluna D.
                    */
                    if (pr.getContaContabil().equals("521110000") || pr.getContaContabil().startsWith("5212")) {
                        // This is a separate if, not an else, so a 521110000 record feeds column B
                        // above and columns C and D here. Each branch adds to C always and to D
                        // only when getMes() is at most bim2. Example: a month-5 record with bim2
                        // = 4 counts in C but not in D.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")) {
                            //COLUNA C
                            total_c11 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d11 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                            
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")) {
                            //COLUNA C
                            total_c12 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d12 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            //COLUNA C
                            total_c13 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d13 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")) {
                            //COLUNA C
                            total_c14 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d14 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")) {
                            //COLUNA C
                            total_c15 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d15 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")) {
                            //COLUNA C
                            total_c16 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d16 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            //COLUNA C
                            total_c17 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d17 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            //COLUNA C
                            total_c19 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d19 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("21") && 
                                ((!pr.getClassificacaoEconomicaReceita().startsWith("21180161")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21280161")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21101")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21201")))) {
                            //COLUNA C
                            total_c21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                // The same exclusion as in column B applies: the two eight-digit
                                // groups go to c21r and d21r, and 21101 and 21201 are added to c21
                                // and d21 further down.
                                total_d21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("22")) {
                            //COLUNA C
                            total_c22 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d22 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            //COLUNA C
                            total_c23 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d23 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("24")) {
                            //COLUNA C
                            total_c24 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d24 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("25")) {
                            //COLUNA C
                            total_c25 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            
                            //COLUNA D
                            if (pr.getMes() <= bim2) {
                                total_d25 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        }  else if (pr.getClassificacaoEconomicaReceita().startsWith("7") && pr.getMes() <= bim2) {
                        }
                        
                        //INICIO TOTAIS SUPERIOR [COLUNA C]
                        //REGISTROS 21180161 e 21280161
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")) {
                            // These codes reach only the r totals and c2/d2, never c21 or d21.
                            total_c21r += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            if (pr.getMes() <= bim2) {
                                total_d21r += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        }
                        
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")) {
                            // Like b1 and b2, these category totals take any code starting with
                            // the digit, so they include the 21r codes and any prefix the chain
                            // does not list.
                            total_c1 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            if (pr.getMes() <= bim2) {
                                total_d1 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("2")) {
                            total_c2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            if (pr.getMes() <= bim2) {
                                total_d2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        }
                        
                        //REGISTROS 21101 e 21201
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")) {
                            // This adds the codes the chain kept out, so each one reaches c21, and
                            // d21 within the period, exactly once.
                            total_c21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            if (pr.getMes() <= bim2) {
                                total_d21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        }
                        //FIM TOTAIS SUPERIOR [COLUNA C]
                    }
                    
                    /* INICIO Registro 621200000 COLUNA F
                    Receita realizada, demonstrada na coluna F.
                    */
                    if (pr.getContaContabil().equals("621200000")) {
                        // Credit minus debit for every loaded month, with no bim2 filter. Example:
                        // credit 900 and debit 100 add 800 to f11.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")) {
                            total_f11 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")) {
                            total_f12 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            total_f13 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")) {
                            total_f14 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")) {
                            total_f15 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")) {
                            total_f16 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            total_f17 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_f19 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("21") && 
                                ((!pr.getClassificacaoEconomicaReceita().startsWith("21180161")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21280161")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21101")) && (!pr.getClassificacaoEconomicaReceita().startsWith("21201")))) {
                            // The 21101 and 21201 codes are added to f21 further down, and the
                            // eight-digit groups go to f21r.
                            total_f21 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("22")) {
                            total_f22 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            total_f23 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("24")) {
                            total_f24 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("25")) {
                            total_f25 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        }  else if (pr.getClassificacaoEconomicaReceita().startsWith("7")) {
                        }
                        
                        
                        //INICIO TOTAIS SUPERIOR [COLUNA F]
                        //REGISTROS 21180161 e 21280161
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")) {
                            // f21r is not part of total_realizada, so these codes affect the
                            // report line but not the surplus or deficit.
                            total_f21r += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")) {
                            // f1 and f2 are category totals that overlap the itemised lines, so
                            // total_realizada leaves them out to avoid counting the same movement
                            // twice.
                            total_f1 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                            
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("2")) {
                            total_f2 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                            
                        }
                        
                        //REGISTROS 21101 e 21201
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")) {
                            // This is where the codes kept out of the f21 branch are added, once
                            // each.
                            total_f21 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        //FIM TOTAIS SUPERIOR [COLUNA F]
                    }  
                }
            }
        }
        
        // These keys must match the parameter names of REO_anexoI_syriria_2018.jasper. A missing
        // key reaches the report as null.
        param.put("b1", total_b1);
        param.put("b11", total_b11);
        param.put("b12", total_b12);
        param.put("b13", total_b13);
        param.put("b14", total_b14);
        param.put("b15", total_b15);
        param.put("b16", total_b16);
        param.put("b17", total_b17);
        param.put("b19", total_b19);
        param.put("b2", total_b2);
        param.put("b21", total_b21);
        param.put("b21r", total_b21r);
        param.put("b22", total_b22);
        param.put("b23", total_b23);
        param.put("b24", total_b24);
        param.put("b25", total_b25);
        param.put("b7", total_b7);
        param.put("b9", total_b9);
        
        param.put("c1", total_c1);
        param.put("c11", total_c11);
        param.put("c12", total_c12);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c19", total_c19);
        param.put("c2", total_c2);
        param.put("c21", total_c21);
        param.put("c21r", total_c21r);
        param.put("c22", total_c22);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c25", total_c25);
        param.put("c7", total_c7);
        param.put("c9", total_c9);
        
        param.put("d1", total_d1);
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d19", total_d19);
        param.put("d2", total_d2);
        param.put("d21", total_d21);
        param.put("d21r", total_d21r);
        param.put("d22", total_d22);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d25", total_d25);
        param.put("d7", total_d7);
        param.put("d9", total_d9);
        
        param.put("f1", total_f1);
        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f19", total_f19);
        param.put("f2", total_f2);
        param.put("f21", total_f21);
        param.put("f21r", total_f21r);
        param.put("f22", total_f22);
        param.put("f23", total_f23);
        param.put("f24", total_f24);
        param.put("f25", total_f25);
        param.put("f7", total_f7);
        param.put("f9", total_f9);
        
        // Column H is column B minus column F for each line. Example: b11 = 1000 and f11 = 750
        // give h11 = 250.
        param.put("h1", (total_b1 - total_f1));
        param.put("h11", (total_b11 - total_f11));
        param.put("h12", (total_b12 - total_f12));
        param.put("h13", (total_b13 - total_f13));
        param.put("h14", (total_b14 - total_f14));
        param.put("h15", (total_b15 - total_f15));
        param.put("h16", (total_b16 - total_f16));
        param.put("h17", (total_b17 - total_f17));
        param.put("h19", (total_b19 - total_f19));
        param.put("h2", (total_b2 - total_f2));
        param.put("h21", (total_b21 - total_f21));
        param.put("h21r", (total_b21r - total_f21r));
        param.put("h22", (total_b22 - total_f22));
        param.put("h23", (total_b23 - total_f23));
        param.put("h24", (total_b24 - total_f24));
        param.put("h25", (total_b25 - total_f25));
        param.put("h7", (total_b7 + total_f7));
        param.put("h9", (total_b9 - total_f9));
        
        /* 
        -------------------------------------------------------------------------------------------
        INÍCIO DO CÁLCULO DA RECEITA REALIZADA
        -------------------------------------------------------------------------------------------*/
        total_realizada = total_f11 + total_f12 + total_f13 + total_f14 + total_f15 +
                          total_f16 + total_f17 + total_f19 + total_f21 + 
                          total_f22 + total_f23 + total_f24 + total_f25 + total_f7 + total_f9;
    }
    
    /* --------------------------------------------------------------------------------------
    // EXECUÇAO ANEXO I DESPESAS
    // --------------------------------------------------------------------------------------  */
    public void getDespesas(Map param) {
        double total_q31 = 0;
        double total_q32 = 0;
        double total_q33 = 0;
        double total_q44 = 0;
        double total_q45 = 0;
        double total_q46 = 0;
        double total_q47 = 0;
        double total_q78 = 0;
        double total_q99 = 0;
        double total_i31 = 0;
        double total_i32 = 0;
        double total_i33 = 0;
        double total_i44 = 0;
        double total_i45 = 0;
        double total_i46 = 0;
        double total_i47 = 0;
        double total_i78 = 0;
        double total_i99 = 0;
        double total_l31 = 0;
        double total_l32 = 0;
        double total_l33 = 0;
        double total_l44 = 0;
        double total_l45 = 0;
        double total_l46 = 0;
        double total_l47 = 0;
        double total_l78 = 0;

        double total_n31 = 0;
        double total_n32 = 0;
        double total_n33 = 0;
        double total_n44 = 0;
        double total_n45 = 0;
        double total_n46 = 0;
        double total_n47 = 0;
        double total_n78 = 0;
        double total_m31 = 0;
        double total_m32 = 0;
        double total_m33 = 0;
        double total_m44 = 0;
        double total_m45 = 0;
        double total_m46 = 0;
        double total_m47 = 0;
        double total_m78 = 0;
        
        // Each record is tested against three types in turn. An object matches at most one of
        // them, so the three blocks never add the same record twice.
        for (int j = 0; j < lstCorrente.size(); j++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                //COLUNA [Q] Registro 522110100
                if (mm instanceof DotacaoOrcamentaria_) {
                    DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) mm;

                    if (dot.getContaContabil().equals("522110100")) {
                        // substring(2, 4) is the third and fourth characters. Example: "31901100"
                        // gives "90" and goes to q31, while "31911100" gives "91" and goes to q78
                        // below. Any code starting 3 or 4 needs at least four characters, and 46
                        // codes need six; a shorter code makes substring throw, and nothing in
                        // this method catches it.
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_q31 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("32") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_q32 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("33") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_q33 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("44") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_q44 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_q45 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("46") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) && (!dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77"))) {
                            total_q46 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("7") || dot.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_q99 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        
                        //* INICIO Registro 522110100 Substitutivo
                        if ((dot.getClassificacaoEconomicaDespesa().startsWith("3") || dot.getClassificacaoEconomicaDespesa().startsWith("4")) && dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
                            // Any code starting 3 or 4 with 91 lands here, whatever its group. A
                            // code such as "46917700", with both 91 and 77, is counted in q78 and
                            // in q47.
                            total_q78 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("46") && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")) {
                            total_q47 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                    }

                    /* --------------------------------------------------------------------------------------
                    * INÍCIO COLUNA I */
                    //REGISTROS 52212 e 52219
                    if (dot.getContaContabil().startsWith("52212") || dot.getContaContabil().startsWith("52219")) {
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i31 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("32") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i32 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("33") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i33 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("44") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i44 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i45 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("46") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) && (!dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77"))) {
                            total_i46 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("7") || dot.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_i99 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        
                        //COLUNA I INICIO Registros 52212 e 52219 Substitutivo
                        if ((dot.getClassificacaoEconomicaDespesa().startsWith("3") || dot.getClassificacaoEconomicaDespesa().startsWith("4")) && dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
                            total_i78 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());

                        }
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("46") && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")) {
                            total_i47 += (dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                    }
                } //FIM COLUNA I
                
                // --------------------------------------------------------------------------------------
                // INÍCIO COLUNA I ALTERAÇÃO DOTAÇÕES ORÇAMENTÁRIAS
                // Registros 52212 e 52219
                if (mm instanceof AlteracaoDotacaoOrcamentaria_) {
                    AlteracaoDotacaoOrcamentaria_ alt = (AlteracaoDotacaoOrcamentaria_) mm;
                    
                    if (alt.getContaContabil().startsWith("52212") || alt.getContaContabil().startsWith("52219")) {
                        if (alt.getClassificacaoEconomicaDespesa().startsWith("31") && (!alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i31 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("32") && (!alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i32 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("33") && (!alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i33 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("44") && (!alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i44 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("45") && (!alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_i45 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("46") && (!alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) && (!alt.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77"))) {
                            total_i46 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("7") || alt.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_i99 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        }

                        //COLUNA I INICIO Registros 52212 e 52219 Substitutivo
                        if ((alt.getClassificacaoEconomicaDespesa().startsWith("3") || alt.getClassificacaoEconomicaDespesa().startsWith("4")) && alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
                            total_i78 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        
                        if (alt.getClassificacaoEconomicaDespesa().startsWith("46") && alt.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")) {
                            total_i47 += (alt.getMovimentoContabil().getMovimentoDebitoDbl() - alt.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                    }
                } // FIM ALTERAÇÃO DOTAÇÕES ORÇAMENTÁRIAS
                
                // --------------------------------------------------------------------------------------
                // INÍCIO COLUNA L Registro 62213xxx
                
                if (mm instanceof DotacaoUtilizada_) {
                    // These records use getClassificacaoDespesa and the sign credit minus debit.
                    // There is no 7 or 9 branch, so such codes are not counted in L, N or M.
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                    // The 62213 prefix also matches 622130300 and 622130400, so every record
                    // counted in N or M is counted in L as well.
                    if (du.getContaContabil().startsWith("62213")) {
                        if (du.getClassificacaoDespesa().startsWith("31") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_l31 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("32") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_l32 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("33") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_l33 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("44") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_l44 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("45") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_l45 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("46") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91")) && (!du.getClassificacaoDespesa().substring(4, 6).equals("77"))) {
                            total_l46 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        
                        //COLUNA L INICIO Registro 62213xxx Substitutivo
                        if ((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                            total_l78 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        
                        if (du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4, 6).equals("77")) {
                            total_l47 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                    }
                    
                    
                    //COLUNA N Registros 622130300 e 622130400
                    if (du.getContaContabil().startsWith("622130300") || du.getContaContabil().startsWith("622130400")) {
                        // Column N takes both accounts and column M takes only 622130400, so each
                        // M record is also in N. The N lines without n47 make up total_liquidada.
                        if (du.getClassificacaoDespesa().startsWith("31") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_n31 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("32") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_n32 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("33") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_n33 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("44") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_n44 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("45") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_n45 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("46") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91")) && (!du.getClassificacaoDespesa().substring(4, 6).equals("77"))) {
                            total_n46 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        
                        //COLUNA N Substitutivo
                        if ((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                            total_n78 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        if (du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4, 6).equals("77")) {
                            total_n47 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                    }
                    
                    //COLUNA M Registro 622130400
                    if (du.getContaContabil().startsWith("622130400")) {
                        // This is an independent if, so a 622130400 record adds to L, N and M in
                        // the same pass.
                        if (du.getClassificacaoDespesa().startsWith("31") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_m31 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("32") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_m32 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("33") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_m33 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("44") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_m44 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("45") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_m45 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        } else if (du.getClassificacaoDespesa().startsWith("46") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91")) && (!du.getClassificacaoDespesa().substring(4, 6).equals("77"))) {
                            total_m46 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        
                        //COLUNA M Substitutivo 622130400
                        if ((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                            total_m78 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        
                        if (du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4, 6).equals("77")) {
                            total_m47 += (du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                    }
                }
            }
        }
        
        // --------------------------------------------------------------------------------------------------
        // Coluna Q (Dotação orçamentária inicial)
        // --------------------------------------------------------------------------------------------------
        param.put("q31", total_q31);
        param.put("q32", total_q32);
        param.put("q33", total_q33);
        param.put("q44", total_q44);
        param.put("q45", total_q45);
        param.put("q46", total_q46);
        param.put("q47", total_q47);
        param.put("q78", total_q78);
        param.put("q99", total_q99);
        
        // --------------------------------------------------------------------------------------------------
        // Coluna I (Registros 52212 e 52219)
        // --------------------------------------------------------------------------------------------------
        param.put("i31", total_i31);
        param.put("i32", total_i32);
        param.put("i33", total_i33);
        param.put("i44", total_i44);
        param.put("i45", total_i45);
        param.put("i46", total_i46);
        param.put("i47", total_i47);
        param.put("i78", total_i78);
        param.put("i99", total_i99);
        
        // --------------------------------------------------------------------------------------------------
        // Coluna L (Registro 62213)
        // --------------------------------------------------------------------------------------------------
        param.put("l31", total_l31);
        param.put("l32", total_l32);
        param.put("l33", total_l33);
        param.put("l44", total_l44);
        param.put("l45", total_l45);
        param.put("l46", total_l46);
        param.put("l47", total_l47);
        param.put("l78", total_l78);
        
        // --------------------------------------------------------------------------------------------------
        // Coluna N (Registros 622130300 e 622130400)
        // --------------------------------------------------------------------------------------------------
        param.put("n31", total_n31);
        param.put("n32", total_n32);
        param.put("n33", total_n33);
        param.put("n44", total_n44);
        param.put("n45", total_n45);
        param.put("n46", total_n46);
        param.put("n47", total_n47);
        param.put("n78", total_n78);
        
        // --------------------------------------------------------------------------------------------------
        // Coluna M (Registro 622130400)
        // --------------------------------------------------------------------------------------------------
        param.put("m31", total_m31);
        param.put("m32", total_m32);
        param.put("m33", total_m33);
        param.put("m44", total_m44);
        param.put("m45", total_m45);
        param.put("m46", total_m46);
        param.put("m47", total_m47);
        param.put("m78", total_m78);
        
        // ------------------------------------------------------------------------------------
        // INÍCIO TOTAIS DE DESPESA LIQUIDADA
        // ------------------------------------------------------------------------------------
        total_liquidada = total_n31 + total_n32 + total_n33 + total_n44 + total_n45 + total_n46 + total_n78;
    }

    /**
     * Read once by exibirRelatorio after the report is filled.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to have any effect on that run.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
