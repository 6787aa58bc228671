/*
 * Builds a bimestral report for the current organ and exercise from stored SYRIRIA current-account
 * XML files, and fills a compiled JasperReports template with the figures. exibirRelatorio drives
 * the run. It reads the organ header and the signature names into one parameter map, then calls
 * getReceitas, which loads the monthly files into lstCorrente and sums receipt entries. It then
 * calls getDespesas, which sums expense entries from that same list. Both methods put their totals
 * into the map and set the shared fields total_realizada and total_liquidada, and the deficit or
 * surplus is derived from those two before the report is filled. The order matters: getDespesas
 * reads only what getReceitas loaded, and the deficit step needs both totals.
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

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the options passed to the constructor and the state that the three methods share;
 * lstCorrente is only ever appended to, and the total fields are reassigned on each run.
 */
public class RptSyririaAnexoI {
    /**
     * Database access used for every query here and for the connection opened in getReceitas.
     */
    private Acesso acesso;
    /**
     * Opened by the constructor, hidden just before direct printing, and disposed at the end of
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Scratch reference to the month being summed; both getReceitas and getDespesas overwrite it
     * on each loop step, so after a run it points at the last loaded month.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed monthly files, in the order the query returned them; filled by getReceitas and read
     * again by getDespesas. It is not cleared anywhere, so a second getReceitas call on the same
     * instance would add the same months again and double every sum.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Last month included: the file query keeps MES_REFERENCIA up to this value, the row count
     * must equal it, and the d series keeps only entries whose month is at most this value.
     */
    private int bim2;
    /**
     * Matched exactly in exibirRelatorio to pick the period title; a label outside the six listed
     * there leaves the title empty.
     */
    private String bimestre;
    /**
     * true opens the filled report in a viewer window, false sends it to the printer with no print
     * dialog.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Cross-method results with package access: getReceitas sets total_realizada, getDespesas sets
     * total_liquidada, and exibirRelatorio derives total_deficit and total_superavit from those
     * two.
     */
    double total_liquidada = 0, total_deficit = 0, total_superavit = 0, total_realizada = 0;

    /**
     * Stores the options and shows the progress dialog, parented to dlg, before any work starts.
     * The caller must then invoke exibirRelatorio, which is the only shown code that disposes the
     * dialog.
     */
    public RptSyririaAnexoI(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg){
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its own graphics context, so the message can appear
        // before the lengthy queries and parsing that follow.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio(){
        // The organ query filters by the quoted id of Global.Orgao and reads name, crest bytes,
        // city and state by column position.
        String cidade = null,
               secretaria = null,
               setor = null,
               estado = null,
               orgao = null,
               nome_bim = "",
               sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try{
            // The result of next() is not checked: with no matching row the getString calls throw,
            // the catch only logs, and orgao, cidade, estado and the crest bytes stay null, so the
            // method carries on with those nulls in the header.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon stays empty, and the image it returns, passed later as the
        // logo parameter, is null.
        if( brasao_bytes!=null ){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the logged-in user's name, a dash, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Picks the title by exact label, accented ordinal included. Each period starts in January
        // and runs to the bimester's last month; for example, '4º BIMESTRE' gives 'PERÍODO:
        // JANEIRO A AGOSTO ', then the exercise, then '/BIMESTRE JULHO-AGOSTO'. Any other label
        // leaves nome_bim empty.
        if(bimestre.equals("1º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO "+Global.exercicio+"/BIMESTRE JANEIRO-FEVEREIRO";
        else if(bimestre.equals("2º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A ABRIL "+Global.exercicio+"/BIMESTRE MARÇO-ABRIL";
        else if(bimestre.equals("3º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A JUNHO "+Global.exercicio+"/BIMESTRE MAIO-JUNHO";
        else if(bimestre.equals("4º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A AGOSTO "+Global.exercicio+"/BIMESTRE JULHO-AGOSTO";
        else if(bimestre.equals("5º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO "+Global.exercicio+"/BIMESTRE SETEMBRO-OUTUBRO";
        else if(bimestre.equals("6º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO "+Global.exercicio+"/BIMESTRE NOVEMBRO-DEZEMBRO";

        // The template reads these values by key name, so a renamed key leaves that report
        // parameter unset. The orgao key carries the city column, and the crest goes in as an AWT
        // Image.
        Map parametros = new HashMap();
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The exercise is passed as text, while in the SQL above the organ id is quoted through
        // Util.quotarStr.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature block for the exercise: three numbered signer names with their posts, plus the
        // internal-control name and post, all read from one EXERCICIO row.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE " +
              " FROM EXERCICIO WHERE ID_EXERCICIO = " +Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // next() is called once and its result is not checked, so the first matching row supplies
        // all eight values.
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno= qry_as.getString("CONTROLE");
        String cargo_conInterno= qry_as.getString("CARGO_CONTROLE");

        // Maps the numbered signature columns to the template's role-based keys: 1 to the Prefeito
        // keys, 2 to the SecretarioFinanca keys, 3 to the Contador keys, and the CONTROLE columns
        // to the ControleInterno keys.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        // The order is required. getReceitas loads lstCorrente and sets total_realizada, and
        // getDespesas sums from that list and sets total_liquidada. If getReceitas returns early
        // on a wrong file count, none of its keys are added, and getDespesas runs over the still
        // empty list, so every expense key is 0.
        getReceitas(parametros);
        getDespesas(parametros);

        // At most one of deficit and surplus is non-zero, and both are 0 when the totals tie.
        // Example: liquidada 150.00 and realizada 100.00 give deficit 50.00 and surplus 0.00, and
        // the reverse gives surplus 50.00. The sign flips keep both values non-negative.
        if (total_liquidada > total_realizada){
            total_deficit = total_liquidada - total_realizada;
            total_deficit = total_deficit < 0 ? total_deficit * -1 : total_deficit;
            total_superavit = 0.00;
        } else{
            total_superavit = total_realizada - total_liquidada;
            total_superavit = total_superavit < 0 ? total_superavit * -1 : total_superavit;
            total_deficit = 0.00;
        }

        // Put into the map as boxed Double values, like every sum in getReceitas and getDespesas.
        parametros.put("vl_deficit", total_deficit);
        parametros.put("vl_superavit", total_superavit);

        // Gives the template a data source made of the row for the current exercise; the report
        // figures themselves come from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+ Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try{
            // JRResultSetDataSource reads the open ResultSet row by row while the report fills; no
            // figure comes from its single column.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled layout is read from the classpath. A missing resource, a fill error or
            // a print error all end in the catch below.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/REO_anexoI_syriria_2018.jasper"), parametros, jrRS);
            
            if (ver_tela){
                // With false, closing the viewer window does not exit the application. The
                // progress dialog is disposed right after this, while the viewer stays open.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else{
                // Hides the progress dialog first, then prints without a print dialog, straight to
                // the default printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch(Exception e){
            // Shows the failure to the user and logs it to the console; execution then continues
            // to the dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }

        // Reached both after success and after a caught fill or print failure.
        progress.dispose();
    }

    /**
     * Loads the stored SYRIRIA current-account files for months up to bim2 into lstCorrente. It
     * then sums receipt movements into the b, c, d, f and h parameter series, and the f lines into
     * total_realizada.
     */
    public void getReceitas(Map param) {
        try {
            // Selects the stored SYRIRIA current-account files for this organ and exercise up to
            // month bim2. COMPACTADO tells whether DOCUMENTO holds compressed bytes.
            String sql = ""
                    + "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO "
                    + "\nWHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                    + "\nAND ID_EXERCICIO = "+Global.exercicio
                    + "\nAND MES_REFERENCIA <= "+ bim2
                    + "\nAND ARMAZENADO = \'S\'"
                    + "\nAND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

            Connection c = null;
            try {
                // Opens a connection that the finally block closes; the file query itself runs
                // through acesso.newQuery.
                c = acesso.novaTransacao();

                EddyDataSource.Query rs = acesso.newQuery(sql);
                // Requires exactly bim2 rows, so for bim2 = 6 six stored files must exist. On any
                // other count the user sees an error and the method returns before adding any
                // parameter or setting total_realizada; the finally block still runs.
                if (rs.getRowCount() != bim2) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return;
                }
                while (rs.next()) {
                    String xml;
                    // A COMPACTADO value of 'S', after Util.extrairStr, sends the bytes through
                    // FrmBalancetesExportados.descompactar; any other value reads them as plain
                    // bytes. Both paths decode with the platform default charset, as new
                    // String(byte[]) does.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
    
                    try {
                        // Builds a fresh XStream for each file. The replacer maps '$' in names to
                        // '_-' and '_' to a single '_', and
                        // ExportarContasCorrentes.prepararXStream configures the instance for
                        // Global.exercicio before fromXML runs.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        // The cast requires the root object to be a DetalheMovimentoMensal_. A
                        // parse or cast failure shows 'Arquivo Invalido' and skips only that file,
                        // so lstCorrente can end with fewer months than rows.
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", "");
                    }
                }
            } finally {
                // Runs on the early return as well as on normal exit; System.gc() then asks the
                // JVM for a garbage collection.
                c.close();
                System.gc();
            }

        } catch (Exception ex) {
            // Any other loading failure is reported, but the method still goes on to sum the
            // months already in lstCorrente and to put every receipt key.
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        //RECEITA
        double total_b1 = 0, total_b11 = 0, total_b12 = 0, total_b13 = 0, total_b14 = 0, total_b15 = 0, total_b16 = 0, total_b17 = 0, total_b19 = 0;
        // Series letters: b and f each come from one account; c adds the 5212 accounts to b's
        // account; d is the part of c whose month is at most bim2; h is computed from b and f at
        // the end. The digit suffix follows the leading digits of the revenue classification: 1
        // and 2 are group totals, and 21r covers the 21180161 and 21280161 codes.
        double total_b2 = 0, total_b21 = 0, total_b21r = 0, total_b22 = 0, total_b23 = 0, total_b24 = 0, total_b25 = 0, total_b7 = 0, total_b9 = 0;

        double total_c1 = 0, total_c11 = 0, total_c12 = 0, total_c13 = 0, total_c14 = 0, total_c15 = 0, total_c16 = 0, total_c17 = 0, total_c19 = 0;
        double total_c2 = 0, total_c21 = 0, total_c21r = 0, total_c22 = 0, total_c23 = 0, total_c24 = 0, total_c25 = 0, total_c7 = 0, total_c9 = 0;

        double total_d1 = 0, total_d11 = 0, total_d12 = 0, total_d13 = 0, total_d14 = 0, total_d15 = 0, total_d16 = 0, total_d17 = 0, total_d19 = 0;
        double total_d2 = 0, total_d21 = 0, total_d21r = 0, total_d22 = 0, total_d23 = 0, total_d24 = 0, total_d25 = 0, total_d7 = 0, total_d9 = 0;

        double total_f1 = 0, total_f11 = 0, total_f12 = 0, total_f13 = 0, total_f14 = 0, total_f15 = 0, total_f16 = 0, total_f17 = 0, total_f19 = 0;
        double total_f21 = 0, total_f21r = 0, total_f2 = 0, total_f22 = 0, total_f23 = 0, total_f24 = 0, total_f25 = 0, total_f7 = 0, total_f9 = 0;

        // Walks every loaded month and every entry in it; only PrevisaoReceitaOrcamentaria_
        // entries are summed in this method.
        for (int j=0; j<lstCorrente.size(); j++){
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);

            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                 if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

                    // Account 521110000 feeds the b series with debit minus credit; for example,
                    // debit 1000.00 and credit 200.00 add 800.00. The else-if chain puts an entry
                    // into at most one two-digit line, while the ifs after it add group and
                    // special totals independently.
                    if (pr.getContaContabil().equals("521110000")){
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")){
                            total_b11 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")){
                            total_b12 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")){
                            total_b13 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")){
                            total_b14 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")){
                            total_b15 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")){
                            total_b16 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")){
                            total_b17 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")){
                            total_b19 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("21") && (!pr.getClassificacaoEconomicaReceita().startsWith("21180161") && !pr.getClassificacaoEconomicaReceita().startsWith("21280161")) && !pr.getClassificacaoEconomicaReceita().startsWith("21101") && !pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                            total_b21 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("22")){
                            total_b22 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("23")){
                            total_b23 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("24")){
                            total_b24 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("25")){
                            total_b25 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("7")){
                        }

                        // Group totals by first digit. A code starting 18 matches no line above
                        // but still adds to b1, so b1 can exceed the sum of its listed lines.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")){
                            total_b1 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("2")){
                            total_b2 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // 21180161 and 21280161 codes are summed only here, and the chain's test
                        // keeps them out of b21.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")){
                            total_b21r += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // Trace for a code starting 21101: the chain skips it, then it adds to b2
                        // above and to b21 here, so it lands in b21 once. A code starting 21180161
                        // adds to b2 and b21r instead, and not to b21.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                            total_b21 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    } else if (pr.getContaContabil().startsWith("52112")){
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1") || pr.getClassificacaoEconomicaReceita().startsWith("2") || pr.getClassificacaoEconomicaReceita().startsWith("7") || pr.getClassificacaoEconomicaReceita().startsWith("8")){
                            total_b7 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl())*-1;
                            total_c7 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl())*-1;
                            if (pr.getMes() <= bim2) {
                                total_d7 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1;
                            }
                        }
                    } else if (pr.getContaContabil().startsWith("6213")){
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1") || pr.getClassificacaoEconomicaReceita().startsWith("2") || pr.getClassificacaoEconomicaReceita().startsWith("7") || pr.getClassificacaoEconomicaReceita().startsWith("8")){
                            total_f7 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()) * -1;
                        }
                    }

                    // Separate from the if chain above, so a 521110000 entry counts in both b and
                    // c, while accounts starting 5212 count only in c and d. Accounts starting
                    // 52112 begin 5211, not 5212, so they stay out of this block.
                    if(pr.getContaContabil().equals("521110000") || pr.getContaContabil().startsWith("5212")){
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")){
                            total_c11 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            // d gets the same amount as c only when the entry's month is at most
                            // bim2; the same test repeats for every line below.
                            if (pr.getMes() <= bim2)
                                total_d11 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")){
                            total_c12 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d12 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")){
                            total_c13 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d13 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")){
                            total_c14 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d14 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")){
                            total_c15 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d15 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")){
                            total_c16 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d16 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")){
                            total_c17 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d17 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")){
                            total_c19 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d19 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("21") && (!pr.getClassificacaoEconomicaReceita().startsWith("21180161") && !pr.getClassificacaoEconomicaReceita().startsWith("21280161")) && !pr.getClassificacaoEconomicaReceita().startsWith("21101") && !pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                            total_c21 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d21 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("22")){
                            total_c22 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d22 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("23")){
                            total_c23 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d23 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("24")){
                            total_c24 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d24 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("25")){
                            total_c25 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d25 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("7")){
                        }

                        // 21180161 and 21280161 codes reach c21r and d21r here, and the chain's
                        // test keeps them out of c21.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")){
                            total_c21r += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d21r += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")){
                            total_c1 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d1 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("2")){
                            total_c2 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d2 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // As in the b block, codes starting 21101 or 21201 reach c21 and d21 only
                        // through this if.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                            total_c21 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            if (pr.getMes() <= bim2)
                                total_d21 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    // Account 621200000 feeds the f series with the opposite sign, credit minus
                    // debit: credit 900.00 and debit 100.00 add 800.00. The routing to lines
                    // matches the b block.
                    if (pr.getContaContabil().equals("621200000")){
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")){
                            total_f11 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")){
                            total_f12 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")){
                            total_f13 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")){
                            total_f14 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")){
                            total_f15 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")){
                            total_f16 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")){
                            total_f17 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")){
                            total_f19 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("21") && (!pr.getClassificacaoEconomicaReceita().startsWith("21180161") && !pr.getClassificacaoEconomicaReceita().startsWith("21280161")) && !pr.getClassificacaoEconomicaReceita().startsWith("21101") && !pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                            total_f21 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("22")){
                            total_f22 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("23")){
                            total_f23 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("24")){
                            total_f24 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("25")){
                            total_f25 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("7")){
                        }

                        // f21r takes the 21180161 and 21280161 codes, which the chain keeps out of
                        // f21.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")){
                            total_f21r += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")){
                            total_f1 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("2")){
                            total_f2 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                            total_f21 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                }
            }
        }

        // Puts every receipt sum into the map shared with exibirRelatorio and getDespesas, under
        // keys that the template reads by name.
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

        // h is b minus f for each line; for example, b11 = 1000.00 and f11 = 600.00 give h11 =
        // 400.00.
        param.put("h1", total_b1-total_f1);
        param.put("h11", total_b11-total_f11);
        param.put("h12", total_b12-total_f12);
        param.put("h13", total_b13-total_f13);
        param.put("h14", total_b14-total_f14);
        param.put("h15", total_b15-total_f15);
        param.put("h16", total_b16-total_f16);
        param.put("h17", total_b17-total_f17);
        param.put("h19", total_b19-total_f19);
        param.put("h2", total_b2-total_f2);
        param.put("h21", total_b21-total_f21);
        param.put("h21r", total_b21r-total_f21r);
        param.put("h22", total_b22-total_f22);
        param.put("h23", total_b23-total_f23);
        param.put("h24", total_b24-total_f24);
        param.put("h25", total_b25-total_f25);
        // h7 adds b7 and f7 rather than subtracting them.
        param.put("h7", total_b7+total_f7);
        param.put("h9", total_b9-total_f9);

        // Realised revenue is the sum of the two-digit f lines plus f21, f7 and f9. The group
        // totals f1 and f2 are left out, so no entry counts a second time through its group, and
        // f21r is not part of the sum either.
        total_realizada = total_f11 + total_f12 + total_f13 + total_f14 + total_f15 +
                          total_f16 + total_f17 + total_f19 + total_f21 +
                          total_f22 + total_f23 + total_f24 + total_f25 + total_f7 + total_f9;
    }

    /**
     * Sums expense movements from the months already in lstCorrente into the q, i, l, n and m
     * parameter series, and the n lines into total_liquidada. It does no loading, so it must run
     * after getReceitas.
     */
    public void getDespesas(Map param){
        //ORÇAMENTÁRIA
        double total_q31=0, total_q32=0, total_q33=0, total_q44=0, total_q45=0, total_q46=0, total_q47=0, total_q78=0, total_q99=0;
        // Series letters: q from account 522110100; i from accounts starting 52212 or 52219 plus
        // their alterations; l from used-allocation accounts starting 62213; n from those starting
        // 622130300 or 622130400; m from 622130400 alone. Suffixes follow the expense code: 31 to
        // 46 by the first two digits, 78 when characters three and four are 91, 47 when a 46 code
        // has 77 in characters five and six, and 99 for codes starting 7 or 9.
        double total_i31=0, total_i32=0, total_i33=0, total_i44=0, total_i45=0, total_i46=0, total_i47=0, total_i78=0, total_i99=0;
        double total_l31=0, total_l32=0, total_l33=0, total_l44=0, total_l45=0, total_l46=0, total_l47=0, total_l78=0;
        double total_n31=0, total_n32=0, total_n33=0, total_n44=0, total_n45=0, total_n46=0, total_n47=0, total_n78=0;
        double total_m31=0, total_m32=0, total_m33=0, total_m44=0, total_m45=0, total_m46=0, total_m47=0, total_m78=0;

        // Reads the months loaded by getReceitas. If that method returned early, the list is empty
        // and every total here stays 0.
        for (int j=0; j<lstCorrente.size(); j++){
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);

            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof DotacaoOrcamentaria_) {
                    DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) mm;
                    // q and i use debit minus credit. Codes starting 3 or 4 need at least four
                    // characters, and six when they start 46, or substring throws; the exception
                    // is not caught here or in exibirRelatorio, which calls this method outside
                    // its try block.
                    if(dot.getContaContabil().equals("522110100")){
                        // Trace for 31910000: it starts 31, but characters three and four are 91,
                        // so the chain skips it and the 78 check below takes it. A code starting
                        // 4490 would instead go to q44.
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_q31 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("32") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_q32 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("33") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_q33 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("44") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_q44 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_q45 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("46") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91") && !dot.getClassificacaoEconomicaDespesa().substring(4,6).equals("77")){
                            total_q46 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("7") || dot.getClassificacaoEconomicaDespesa().startsWith("9")){
                            total_q99 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // Any code starting 3 or 4 whose characters three and four are 91 goes to
                        // q78, whatever its second digit.
                        if((dot.getClassificacaoEconomicaDespesa().startsWith("3") || dot.getClassificacaoEconomicaDespesa().startsWith("4")) && dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_q78 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if(dot.getClassificacaoEconomicaDespesa().startsWith("46") && dot.getClassificacaoEconomicaDespesa().substring(4,6).equals("77")){
                            total_q47 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                    // Not an else of the 522110100 test, but the prefixes cannot both match, so an
                    // entry lands in q or in i, not in both.
                    if(dot.getContaContabil().startsWith("52212") || dot.getContaContabil().startsWith("52219")){
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i31 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("32") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i32 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("33") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i33 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("44") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i44 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i45 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("46") && !dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91") && !dot.getClassificacaoEconomicaDespesa().substring(4,6).equals("77")){
                            total_i46 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }  else if (dot.getClassificacaoEconomicaDespesa().startsWith("7") || dot.getClassificacaoEconomicaDespesa().startsWith("9")){
                            total_i99 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if((dot.getClassificacaoEconomicaDespesa().startsWith("3") || dot.getClassificacaoEconomicaDespesa().startsWith("4")) && dot.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i78 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if(dot.getClassificacaoEconomicaDespesa().startsWith("46") && dot.getClassificacaoEconomicaDespesa().substring(4,6).equals("77")){
                            total_i47 += dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                }

                // Alterations on accounts starting 52212 or 52219 add into the same i totals, with
                // the same routing and sign as the allocation entries above.
                if (mm instanceof AlteracaoDotacaoOrcamentaria_) {
                    AlteracaoDotacaoOrcamentaria_ alt = (AlteracaoDotacaoOrcamentaria_) mm;
                    if(alt.getContaContabil().startsWith("52212") || alt.getContaContabil().startsWith("52219")){
                        if (alt.getClassificacaoEconomicaDespesa().startsWith("31") && !alt.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i31 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("32") && !alt.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i32 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("33") && !alt.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i33 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("44") && !alt.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i44 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("45") && !alt.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i45 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (alt.getClassificacaoEconomicaDespesa().startsWith("46") && !alt.getClassificacaoEconomicaDespesa().substring(2,4).equals("91") && !alt.getClassificacaoEconomicaDespesa().substring(4,6).equals("77")){
                            total_i46 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        }  else if (alt.getClassificacaoEconomicaDespesa().startsWith("7") || alt.getClassificacaoEconomicaDespesa().startsWith("9")){
                            total_i99 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if((alt.getClassificacaoEconomicaDespesa().startsWith("3") || alt.getClassificacaoEconomicaDespesa().startsWith("4")) && alt.getClassificacaoEconomicaDespesa().substring(2,4).equals("91")){
                            total_i78 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if(alt.getClassificacaoEconomicaDespesa().startsWith("46") && alt.getClassificacaoEconomicaDespesa().substring(4,6).equals("77")){
                            total_i47 += alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                }

                // Used allocations take credit minus debit; for example, credit 500.00 and debit
                // 50.00 add 450.00. These series have no 99 line, so codes starting 7 or 9 are not
                // summed here.
                if (mm instanceof DotacaoUtilizada_) {
                     DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                     // Accounts starting 62213 feed l, which therefore also holds every entry that
                     // the n and m blocks below count.
                     if(du.getContaContabil().startsWith("62213")){
                        if (du.getClassificacaoDespesa().startsWith("31") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_l31 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("32") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_l32 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("33") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_l33 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("44") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_l44 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("45") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_l45 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("46") && !du.getClassificacaoDespesa().substring(2,4).equals("91") && !du.getClassificacaoDespesa().substring(4,6).equals("77")){
                            total_l46 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_l78 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if(du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4,6).equals("77")){
                            total_l47 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                     }
                     // The n and m tests are independent ifs: an entry on 622130400 counts in l, n
                     // and m at once, and one on 622130300 counts in l and n.
                     if(du.getContaContabil().startsWith("622130300") || du.getContaContabil().startsWith("622130400")){
                        if (du.getClassificacaoDespesa().startsWith("31") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_n31 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("32") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_n32 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("33") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_n33 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("44") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_n44 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("45") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_n45 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("46") && !du.getClassificacaoDespesa().substring(2,4).equals("91") && !du.getClassificacaoDespesa().substring(4,6).equals("77")){
                            total_n46 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_n78 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if(du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4,6).equals("77")){
                            total_n47 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                     }
                     if(du.getContaContabil().startsWith("622130400")){
                        if (du.getClassificacaoDespesa().startsWith("31") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_m31 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("32") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_m32 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("33") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_m33 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("44") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_m44 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("45") && !du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_m45 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (du.getClassificacaoDespesa().startsWith("46") && !du.getClassificacaoDespesa().substring(2,4).equals("91") && !du.getClassificacaoDespesa().substring(4,6).equals("77")){
                            total_m46 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2,4).equals("91")){
                            total_m78 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if(du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4,6).equals("77")){
                            total_m47 += du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                     }
                }
           }
        }

        // Expense keys go into the same map as the receipt keys. The l, n and m series have no 99
        // key.
        param.put("q31", total_q31);
        param.put("q32", total_q32);
        param.put("q33", total_q33);
        param.put("q44", total_q44);
        param.put("q45", total_q45);
        param.put("q46", total_q46);
        param.put("q47", total_q47);
        param.put("q78", total_q78);
        param.put("q99", total_q99);

        // The i keys carry allocation and alteration amounts summed together.
        param.put("i31", total_i31);
        param.put("i32", total_i32);
        param.put("i33", total_i33);
        param.put("i44", total_i44);
        param.put("i45", total_i45);
        param.put("i46", total_i46);
        param.put("i47", total_i47);
        param.put("i78", total_i78);
        param.put("i99", total_i99);

        param.put("l31", total_l31);
        param.put("l32", total_l32);
        param.put("l33", total_l33);
        param.put("l44", total_l44);
        param.put("l45", total_l45);
        param.put("l46", total_l46);
        param.put("l47", total_l47);
        param.put("l78", total_l78);

        param.put("n31", total_n31);
        param.put("n32", total_n32);
        param.put("n33", total_n33);
        param.put("n44", total_n44);
        param.put("n45", total_n45);
        param.put("n46", total_n46);
        param.put("n47", total_n47);
        param.put("n78", total_n78);

        param.put("m31", total_m31);
        param.put("m32", total_m32);
        param.put("m33", total_m33);
        param.put("m44", total_m44);
        param.put("m45", total_m45);
        param.put("m46", total_m46);
        param.put("m47", total_m47);
        param.put("m78", total_m78);

        // The liquidated total is n31 through n46 plus n78, with n47 not in the sum;
        // exibirRelatorio compares it with total_realizada to choose between deficit and surplus.
        total_liquidada = total_n31 + total_n32 + total_n33 + total_n44 + total_n45 + total_n46 + total_n78;
    }
}
