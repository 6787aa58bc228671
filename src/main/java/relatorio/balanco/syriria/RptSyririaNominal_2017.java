/*
 * Builds a bimonthly nominal-result report with JasperReports from exported accounting files
 * stored in CONTABIL_TRIBUNAL_ARQUIVO, then shows it in a viewer or sends it to the printer. The
 * constructor records the period and opens a progress dialog. exibirRelatorio reads the organ
 * header and the signatures, then calls getBimAtual, getReceitaPrivativa, getBimAnterior (skipped
 * when bim2 is 2) and getDezembro, each putting its totals into one shared parameter map. The
 * balance methods parse XML documents through XStream and sum balances by account-code prefix,
 * sharing the lstContabil field: getBimAtual appends to it, while the other two replace it before
 * loading. Every computed value reaches the report through that map, and its data source is just a
 * query of EXERCICIO for the current exercise.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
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
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance serves one report run: the progress dialog is created in the constructor and
 * disposed at the end of exibirRelatorio.
 */
public class RptSyririaNominal_2017
{
    /**
     * Database access used for every query, for the transaction opened by each loading method and
     * for the connection passed when the report is registered.
     */
    private Acesso acesso; 
    /**
     * Created and shown in the constructor, hidden before direct printing, and disposed once
     * exibirRelatorio finishes, whether filling succeeded or failed.
     */
    private DlgProgresso progress;
    /**
     * Holds the balance record that the current summing loop is reading; each loop reassigns it
     * before reading, so nothing depends on its value between methods.
     */
    private BalanceteContabilGeral_ contabil;        
    /**
     * Parsed BalanceteContabilGeral_ records shared by the three balance methods. getBimAtual adds
     * to the list created here without clearing it, so it has to be the first of them to run;
     * getBimAnterior and getDezembro each start from a new list.
     */
    private ArrayList lstContabil = new ArrayList();
    private int bim1;
    /**
     * Month number used as MES_REFERENCIA and compared with each record's mesExercicio. The value
     * 2 marks the first bimester, where getBimAnterior is skipped and opening balances fill the
     * previous-period keys; bim2 - 2 gives the previous bimester's month, e.g. 6 gives 4.
     */
    private int bim2;
    /**
     * Matched exactly against the six labels in exibirRelatorio to build the title; any other text
     * leaves the title blank.
     */
    private String bimestre;    
    /**
     * True shows the filled report in a JasperViewer; false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Off by default; when set, the filled report is also registered through
     * Funcao.inserirRelatorioTransp before it is shown or printed.
     */
    private boolean enviarTransp;
   
    
    /**
     * Stores the period values and shows the progress dialog at once, so this object should be
     * built only when the report is about to run.
     */
    public RptSyririaNominal_2017(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;     
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces the dialog to paint now with its label, before the slow queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects the header, signatures and totals into one parameter map, fills the compiled report
     * and either shows or prints it. A failure while reading the organ row is only printed to the
     * console, leaving those header values null. A failure while filling, registering or printing
     * shows an error dialog instead.
     */
    public void exibirRelatorio()
    {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        // Reads the row for the current organ; column 2 is the coat-of-arms image as raw bytes.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // Only the first row is read. If there is none, getString throws, the catch prints the
            // message, and orgao, cidade and estado stay null, so the orgao parameter becomes
            // "null - null".
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without image bytes the icon stays empty, and the logo parameter gets its null image.
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, and today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Picks the title from the bimester label. The period always starts in January and ends at
        // the last month of the chosen bimester, e.g. "3º BIMESTRE" gives January to June plus the
        // May-June bimester.
        if(bimestre.equals("1º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        else if(bimestre.equals("2º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        else if(bimestre.equals("3º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        else if(bimestre.equals("4º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        else if(bimestre.equals("5º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        else if(bimestre.equals("6º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        // Raw map passed to JasperFillManager. The report looks values up by key name, and the
        // later steps add their computed totals to this same map.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao + " - " + cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so both parameters are null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        // Signature names and titles set for the current exercise. The first row is read with no
        // check, so the exercise row has to exist.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;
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

        // Order matters: getBimAtual must run while lstContabil still holds the list created at
        // construction, because it appends instead of replacing. getDezembro runs last so that,
        // when bim2 is 2, its opening-balance values fill the previous-bimester keys that
        // getBimAnterior did not write.
        getBimAtual(parametros);
        getReceitaPrivativa(parametros);        
        // With bim2 equal to 2 the previous bimester would be month 0, so this call is skipped and
        // getDezembro supplies those values.
        if(bim2 != 2)
            getBimAnterior(parametros);
        getDezembro(parametros);

        // Serves only as the report's data source, providing the row the report iterates over; the
        // figures themselves come from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try
        {            
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);                        
            // The compiled report is loaded from the classpath. If the resource is missing the
            // fill fails, and the catch below reports it.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/resultadoNominal_syriria_2017.jasper"), parametros, jrRS);

            // Registration happens before the report is displayed or printed, and it uses bim2 as
            // the period number.
            if (isEnviarTransp())
            {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO NOMINAL - VER. 25/07/2019", 73);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            if (ver_tela)
            {
                // Passing false keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } 
            else
            {
                // The progress dialog is hidden first so that it does not sit over the print job.
                // printReport with false prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached both after a successful fill and after a caught failure.
        progress.dispose();
    }  
    
    /**
     * Loads the balance files for month bim2 and sums their closing balances into the
     * current-bimester keys ending in 3. If no file exists, it shows an error and returns before
     * putting any of those keys. deducoes_3 is available assets plus credits minus restoPagar3,
     * floored at zero: 500 + 200 - 800 = -100 gives 0, while 500 + 200 - 300 gives 400.
     */
    public void getBimAtual(Map param)
    {
        try
        {
            // Only stored rows for this organ and exercise, with this exact description and with
            // MES_REFERENCIA equal to bim2, are loaded.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND MES_REFERENCIA = " + bim2 + "\n"
                + "AND ARMAZENADO = 'S'\n"
                + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
 
            Connection c = null;
            try
            {
                // A separate transaction connection is opened for the load and closed in the
                // finally block, which also runs on the early return below.
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // With no matching files the method stops here. The finally block still closes the
                // connection, and no totals reach the map.
                if (rs.getRowCount() == 0)
                {
                    Util.erro("Faltam arquivos contabil no Orgão ", "");
                    return;
                }

                while (rs.next())
                {
                    String xml;
                    // COMPACTADO 'S' marks a compressed document, which
                    // FrmBalancetesExportados.descompactar expands; any other value takes the
                    // bytes as they are. new String decodes with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));
                    
                    try
                    {
                        // A new XStream per document, configured by prepararXStream. The replacer
                        // writes '$' in names as "_-" and keeps '_' as a single underscore, so
                        // names such as BalanceteContabilGeral_ map without doubled underscores.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        this.lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    }
                    catch (Exception ex)
                    {
                        // A document that fails to parse is reported and skipped, and the
                        // remaining rows are still read.
                        Util.erro("Arquivo Invalido", ex);
                    }
                }
            }
            finally
            {
                c.close();
                System.gc();
            }
        }
        catch (Exception ex)
        {
            // Any failure in the query or the connection is reported here, and the sums below then
            // run over whatever records were loaded.
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        double dividaConsolidada3 = 0;
        double ativoDisp3 = 0;
        double haveresFinan3 = 0;
        double restoPagar3 = 0;

        double passivoReconh3 = 0;        
        
        // Each prefix below is a full nine-character string, so startsWith matches only codes
        // whose first nine characters equal it: "111000000" matches "11100000001" but not
        // "111110100". Within one if, a code that matches several listed prefixes is still added
        // only once.
        for (int i = 0; i < lstContabil.size(); i++)
        {    
            this.contabil = (BalanceteContabilGeral_) lstContabil.get(i);
             
            for (MovimentoMensal_ mm : this.contabil.getMovimentoContabil())
            {                
                String conta = mm.getCodigoContabil().getContaContabil();            

                // Only records whose descriptor month equals bim2 are counted, whatever else the
                // list holds.
                if(this.contabil.getDescritor().getMesExercicio() == bim2)
                {
                    // The closing balance of each account matching this list is added to
                    // dividaConsolidada3.
                    if (conta.startsWith("211110303") || conta.startsWith("211110403") || conta.startsWith("211210303")
                            || conta.startsWith("211210403") || conta.startsWith("213110303") || conta.startsWith("213110403")
                            || conta.startsWith("213110603") || conta.startsWith("213110703") || conta.startsWith("212000000")
                            || conta.startsWith("224110600") || conta.startsWith("224130600") || conta.startsWith("224210300")
                            || conta.startsWith("224310300") || conta.startsWith("222000000") || conta.startsWith("224110600")
                            || conta.startsWith("224130600") || conta.startsWith("224210300") || conta.startsWith("224310300")
                            || conta.startsWith("221410000") || conta.startsWith("221430000") || conta.startsWith("221110000")
                            || conta.startsWith("221210000") || conta.startsWith("221300000") || conta.startsWith("221439900")
                            || conta.startsWith("221440000") || conta.startsWith("221450000") || conta.startsWith("222300000")
                            || conta.startsWith("222400000") || conta.startsWith("222500000") || conta.startsWith("222600000")
                            || conta.startsWith("222800000") || conta.startsWith("222900000") || conta.startsWith("223000000")
                            || conta.startsWith("224110000") || conta.startsWith("224130000") || conta.startsWith("224140000")
                            || conta.startsWith("224150000") || conta.startsWith("224210000") || conta.startsWith("224310000")
                            || conta.startsWith("227100000") || conta.startsWith("227300000") || conta.startsWith("227400000")
                            || conta.startsWith("227600000") || conta.startsWith("227900000") || conta.startsWith("228000000"))
                    {
                        dividaConsolidada3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // Subtracts these accounts' closing balances from the same total. None of
                    // these four prefixes equals one in the list above, so a code is never both
                    // added and subtracted.
                    if (conta.startsWith("221210102") || conta.startsWith("223110302") || conta.startsWith("228910402")
                                || conta.startsWith("228920000"))
                    {
                        dividaConsolidada3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // ativoDisp3 is the closing balance of codes starting with 111000000 minus
                    // that of codes starting with 111120000.
                    if(conta.startsWith("111000000"))
                    {
                        ativoDisp3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if(conta.startsWith("111120000"))
                    {
                        ativoDisp3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // The closing balances of codes matching this list make up haveresFinan3.
                    if(conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
                            || conta.startsWith("112250000") || conta.startsWith("112310000") || conta.startsWith("112330000")
                            || conta.startsWith("112340000") || conta.startsWith("112410000") || conta.startsWith("112430000")
                            || conta.startsWith("112440000") || conta.startsWith("112450000") || conta.startsWith("112910200")
                            || conta.startsWith("112910300") || conta.startsWith("112930200") || conta.startsWith("112930300")
                            || conta.startsWith("112940200") || conta.startsWith("112940300") || conta.startsWith("112950200")
                            || conta.startsWith("112950300") || conta.startsWith("113210000") || conta.startsWith("113310000")
                            || conta.startsWith("113410000") || conta.startsWith("113810000") || conta.startsWith("113830000")
                            || conta.startsWith("113840000") || conta.startsWith("113850000") || conta.startsWith("113910000")
                            || conta.startsWith("113910000") || conta.startsWith("113930000") || conta.startsWith("113940000")
                            || conta.startsWith("113950000") || conta.startsWith("114000000"))
                    {
                        haveresFinan3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // restoPagar3 sums the closing balances of the two prefixes; it is subtracted
                    // in deducoes_3.
                    if(conta.startsWith("891210100") || conta.startsWith("891220200"))
                    {
                        restoPagar3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // passivoReconh3 is summed separately and takes no part in deducoes_3.
                    if(conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300")
                            || conta.startsWith("221430101") || conta.startsWith("221430200") || conta.startsWith("221430300")
                            || conta.startsWith("221431202") || conta.startsWith("224110200") || conta.startsWith("224130200")
                            || conta.startsWith("224210100") || conta.startsWith("224240100") || conta.startsWith("224310100")
                            || conta.startsWith("224350100"))
                    {
                        passivoReconh3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                }
            }
        }
      
        param.put("dividaConsolidada3", dividaConsolidada3);
        param.put("ativoDisp3", ativoDisp3);
        param.put("haveresFinan3", haveresFinan3);
        param.put("restoPagar3", restoPagar3);
        // The net is computed twice in the expression; when restoPagar3 exceeds the other two
        // combined, the result is 0.
        param.put("deducoes_3", ativoDisp3 + haveresFinan3 - restoPagar3 <= 0 ? 0 : ativoDisp3 + haveresFinan3 - restoPagar3);
        param.put("passivoReconh3", passivoReconh3);
    }
    
    /**
     * Sums the budget revenue forecast entries from the current-account files for months up to
     * bim2 into three keys. receitaPrivat1 comes from the opening balances of month 1,
     * receitaPrivat2 from movements up to bim2 - 2, and receitaPrivat3 from movements up to bim2.
     * With bim2 = 6, receitaPrivat2 covers months 1 to 4 and receitaPrivat3 covers months 1 to 6.
     */
    public void getReceitaPrivativa(Map param)
    {
        ArrayList lstCorrente = new ArrayList();

        try
        {
            // MES_REFERENCIA <= bim2 loads every stored month from the start of the exercise
            // through bim2.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND MES_REFERENCIA <= " + bim2 + "\n"
                + "AND ARMAZENADO = 'S'\n"
                + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
 
            Connection c = null;
            try
            {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // Fewer rows than bim2 stops the method with an alert, e.g. bim2 = 4 needs at
                // least four rows. The finally block still closes the connection, and none of the
                // receitaPrivat keys is put.
                if (rs.getRowCount() < bim2)
                {
                    Util.mensagemAlerta("Faltam arquivos corrente no Orgão ");
                    return;
                }

                while (rs.next())
                {
                    String xml;
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));

                    try
                    {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));                        
                        // Current-account documents are configured with the exercise year, whereas
                        // the balance documents pass 0.
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    }
                    catch (Exception ex)
                    {
                        // An unreadable document is reported and skipped, and the remaining rows
                        // are still parsed.
                        Util.mensagemErro("Arquivo Invalido");
                    }
                }
            }
            finally
            {
                c.close();
                System.gc();
            }
        }
        catch (Exception ex)
        {
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        double receitaPrivat1 = 0;
        double receitaPrivat2 = 0;
        double receitaPrivat3 = 0;
        
        for (int j = 0; j < lstCorrente.size(); j++)
        {    
            DetalheMovimentoMensal_ corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
             
            // Only PrevisaoReceitaOrcamentaria_ entries are considered; every other
            // current-account type is ignored.
            for (ContaCorrente mm : corrente.getContasCorrentes())
            {                
                if(mm instanceof PrevisaoReceitaOrcamentaria_)
                {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm; 
                    
                    // Keeps only entries whose account is exactly 621200000 and whose economic
                    // classification, with its first three characters dropped, starts with 221101.
                    if(!pr.getContaContabil().equals("621200000") || !pr.getClassificacaoEconomicaReceita().substring(3).startsWith("221101"))
                        continue;
                
                    // Uses the opening balance of month 1, signed by its opening nature: positive
                    // when natInicial is "C" and negative otherwise.
                    if(corrente.getDescritor().getMesExercicio() == 1)
                    {                
                        if(pr.getMovimentoContabil().getNatInicial().equals("C"))
                            receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl();
                        else
                            receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl() * -1;
                    }
                    // Net movement of the earlier months, signed by the closing nature: credit
                    // minus debit when natFinal is "C", otherwise debit minus credit. For bim2 = 2
                    // the limit is 0, which is why the value is replaced at the end.
                    if(corrente.getDescritor().getMesExercicio() <= bim2 -2)
                    {
                        if(pr.getMovimentoContabil().getNatFinal().equals("C"))
                            receitaPrivat2 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        else
                            receitaPrivat2 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();                    
                    }
                    // Applies the same signing rule over every loaded month up to bim2.
                    if(corrente.getDescritor().getMesExercicio() <= bim2)
                    {
                        if(pr.getMovimentoContabil().getNatFinal().equals("C"))
                               receitaPrivat3 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        else
                            receitaPrivat3 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                    }
                }
            }
        }
        param.put("receitaPrivat1", receitaPrivat1);
        param.put("receitaPrivat2", receitaPrivat2);
        param.put("receitaPrivat3", receitaPrivat3);
        // In the first bimester the previous-period column shows the month-1 opening balance
        // instead of the movement sum.
        if(bim2 == 2)
            param.put("receitaPrivat2", receitaPrivat1);
    }
    
    /**
     * The previous-bimester counterpart of getBimAtual: it loads the balance files of month bim2 -
     * 2 and puts closing-balance totals under the keys ending in 2, with deducoes_2 floored at
     * zero. exibirRelatorio calls it only when bim2 is not 2, so the month queried is at least 2
     * from that path, e.g. bim2 = 8 loads month 6.
     */
    public void getBimAnterior(Map param)
    {
        // Replacing the list drops the current-bimester records that getBimAtual loaded, so they
        // are not summed again here.
        lstContabil = new ArrayList();
        try
        {
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND MES_REFERENCIA = " + (bim2 - 2) + "\n"
                + "AND ARMAZENADO = 'S'\n"
                + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
 
            Connection c = null;
            try
            {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // If there is no file for the previous month, the method ends with an alert, and
                // none of the keys ending in 2 is put.
                if (rs.getRowCount() == 0)
                {
                    Util.mensagemAlerta("Faltam arquivos contabil no Orgão ");
                    return;
                }

                while (rs.next())
                {
                    String xml;
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));

                    try
                    {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    }
                    catch (Exception ex)
                    {
                        // Unreadable documents are reported and skipped, as in getBimAtual.
                        Util.mensagemErro("Arquivo Invalido");
                    }
                }
            }
            finally
            {
                c.close();
                System.gc();
            }
        }
        catch (Exception ex)
        {
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        double dividaConsolidada2 = 0;
        double ativoDisp2 = 0;
        double haveresFinan2 = 0;
        double restoPagar2 = 0;

        double passivoReconh2 = 0;        
        
        for (int i = 0; i < lstContabil.size(); i++)
        {    
            this.contabil = (BalanceteContabilGeral_) lstContabil.get(i);
             
            for (MovimentoMensal_ mm : this.contabil.getMovimentoContabil())
            {                
                String conta = mm.getCodigoContabil().getContaContabil();            
                
                // Only records for month bim2 - 2 are counted; the prefix lists and signs below
                // are the same as in getBimAtual.
                if(this.contabil.getDescritor().getMesExercicio() == (bim2 - 2))
                {
                    if (conta.startsWith("211110303") || conta.startsWith("211110403") || conta.startsWith("211210303")
                            || conta.startsWith("211210403") || conta.startsWith("213110303") || conta.startsWith("213110403")
                            || conta.startsWith("213110603") || conta.startsWith("213110703") || conta.startsWith("212000000")
                            || conta.startsWith("224110600") || conta.startsWith("224130600") || conta.startsWith("224210300")
                            || conta.startsWith("224310300") || conta.startsWith("222000000") || conta.startsWith("224110600")
                            || conta.startsWith("224130600") || conta.startsWith("224210300") || conta.startsWith("224310300")
                            || conta.startsWith("221410000") || conta.startsWith("221430000") || conta.startsWith("221110000")
                            || conta.startsWith("221210000") || conta.startsWith("221300000") || conta.startsWith("221439900")
                            || conta.startsWith("221440000") || conta.startsWith("221450000") || conta.startsWith("222300000")
                            || conta.startsWith("222400000") || conta.startsWith("222500000") || conta.startsWith("222600000")
                            || conta.startsWith("222800000") || conta.startsWith("222900000") || conta.startsWith("223000000")
                            || conta.startsWith("224110000") || conta.startsWith("224130000") || conta.startsWith("224140000")
                            || conta.startsWith("224150000") || conta.startsWith("224210000") || conta.startsWith("224310000")
                            || conta.startsWith("227100000") || conta.startsWith("227300000") || conta.startsWith("227400000")
                            || conta.startsWith("227600000") || conta.startsWith("227900000") || conta.startsWith("228000000"))
                    {
                        dividaConsolidada2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if (conta.startsWith("221210102") || conta.startsWith("223110302") || conta.startsWith("228910402")
                                || conta.startsWith("228920000"))
                    {
                        dividaConsolidada2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if(conta.startsWith("111000000"))
                    {
                        ativoDisp2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if(conta.startsWith("111120000"))
                    {
                        ativoDisp2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if(conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
                            || conta.startsWith("112250000") || conta.startsWith("112310000") || conta.startsWith("112330000")
                            || conta.startsWith("112340000") || conta.startsWith("112410000") || conta.startsWith("112430000")
                            || conta.startsWith("112440000") || conta.startsWith("112450000") || conta.startsWith("112910200")
                            || conta.startsWith("112910300") || conta.startsWith("112930200") || conta.startsWith("112930300")
                            || conta.startsWith("112940200") || conta.startsWith("112940300") || conta.startsWith("112950200")
                            || conta.startsWith("112950300") || conta.startsWith("113210000") || conta.startsWith("113310000")
                            || conta.startsWith("113410000") || conta.startsWith("113810000") || conta.startsWith("113830000")
                            || conta.startsWith("113840000") || conta.startsWith("113850000") || conta.startsWith("113910000")
                            || conta.startsWith("113910000") || conta.startsWith("113930000") || conta.startsWith("113940000")
                            || conta.startsWith("113950000") || conta.startsWith("114000000"))
                    {
                        haveresFinan2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if(conta.startsWith("891210100") || conta.startsWith("891220200"))
                    {
                        restoPagar2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if(conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300")
                            || conta.startsWith("221430101") || conta.startsWith("221430200") || conta.startsWith("221430300")
                            || conta.startsWith("221431202") || conta.startsWith("224110200") || conta.startsWith("224130200")
                            || conta.startsWith("224210100") || conta.startsWith("224240100") || conta.startsWith("224310100")
                            || conta.startsWith("224350100"))
                    {
                        passivoReconh2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                }
            }
        }
      
        param.put("dividaConsolidada2", dividaConsolidada2);
        param.put("ativoDisp2", ativoDisp2);
        param.put("haveresFinan2", haveresFinan2);
        param.put("restoPagar2", restoPagar2);
        // The same zero floor as deducoes_3, applied to the previous-month totals.
        param.put("deducoes_2", ativoDisp2 + haveresFinan2 - restoPagar2 <= 0 ? 0 : ativoDisp2 + haveresFinan2 - restoPagar2);
        param.put("passivoReconh2", passivoReconh2);
    }
    
    /**
     * Loads the balance files stored for MES_REFERENCIA 1 and sums their opening balances
     * (getSaldoInicialDbl) rather than closing ones, giving the opening column under the keys
     * ending in 1 and the plain key deducoes. The loop applies no month filter, so every record
     * returned is summed. If no file exists, it returns with an alert before any key is put,
     * including dividaConsolidada1.
     */
    public void getDezembro(Map param)
    {
        // A fresh list keeps earlier records out of the opening totals.
        lstContabil = new ArrayList();
        try
        {
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND MES_REFERENCIA = 1 \n"
                + "AND ARMAZENADO = 'S'\n"
                + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
 
            Connection c = null;
            try
            {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // Missing files end the method here, and the finally block still closes the
                // connection.
                if (rs.getRowCount() == 0)
                {
                    Util.mensagemAlerta("Faltam arquivos contabil no Orgão ");
                    return;
                }

                while (rs.next())
                {   
                    String xml;
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));

                    try
                    {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    }
                    catch (Exception ex)
                    {
                        Util.mensagemErro("Arquivo Invalido");
                    }
                }
            }
            finally
            {
                c.close();
                System.gc();
            }
        }
        catch (Exception ex)
        {
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        double ativoDisp1 = 0;
        double haveresFinan1 = 0;
        double restoPagar1 = 0;

        double passivoReconh1 = 0;        
        
        for (int i = 0; i < lstContabil.size(); i++)
        {    
            this.contabil = (BalanceteContabilGeral_) lstContabil.get(i);
             
            for (MovimentoMensal_ mm : this.contabil.getMovimentoContabil())
            {                
                String conta = mm.getCodigoContabil().getContaContabil();            

                // The prefix rules are the same as in the closing-balance methods, applied here to
                // opening balances.
                if(conta.startsWith("111000000"))
                {
                    ativoDisp1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if(conta.startsWith("111120000"))
                {
                    ativoDisp1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if(conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
                        || conta.startsWith("112250000") || conta.startsWith("112310000") || conta.startsWith("112330000")
                        || conta.startsWith("112340000") || conta.startsWith("112410000") || conta.startsWith("112430000")
                        || conta.startsWith("112440000") || conta.startsWith("112450000") || conta.startsWith("112910200")
                        || conta.startsWith("112910300") || conta.startsWith("112930200") || conta.startsWith("112930300")
                        || conta.startsWith("112940200") || conta.startsWith("112940300") || conta.startsWith("112950200")
                        || conta.startsWith("112950300") || conta.startsWith("113210000") || conta.startsWith("113310000")
                        || conta.startsWith("113410000") || conta.startsWith("113810000") || conta.startsWith("113830000")
                        || conta.startsWith("113840000") || conta.startsWith("113850000") || conta.startsWith("113910000")
                        || conta.startsWith("113910000") || conta.startsWith("113930000") || conta.startsWith("113940000")
                        || conta.startsWith("113950000") || conta.startsWith("114000000"))
                {
                    haveresFinan1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if(conta.startsWith("891210100") || conta.startsWith("891220200"))
                {
                    restoPagar1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if(conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300")
                        || conta.startsWith("221430101") || conta.startsWith("221430200") || conta.startsWith("221430300")
                        || conta.startsWith("221431202") || conta.startsWith("224110200") || conta.startsWith("224130200")
                        || conta.startsWith("224210100") || conta.startsWith("224240100") || conta.startsWith("224310100")
                        || conta.startsWith("224350100"))
                {
                    passivoReconh1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
            }
        }
        
        // The consolidated debt for the opening column is not summed from prefixes here. It is
        // taken from RptSyririaDividaLiquida_2017, built with the period string exercicio followed
        // by "04" (for example, 2017 gives "201704").
        RptSyririaDividaLiquida_2017 rpt = new RptSyririaDividaLiquida_2017(acesso, true, 0, null, Global.exercicio + "04", null);       
        // Runs the other report's balance calculation. getTotalDividaAnterior below reads its
        // result, so this call must come first.
        rpt.getBalancoSyriria(null);
      
        param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
        param.put("ativoDisp1", ativoDisp1);
        param.put("haveresFinan1", haveresFinan1);
        param.put("restoPagar1", restoPagar1);
        // deducoes uses the same zero floor as the other periods, e.g. 100 + 50 - 200 = -50 gives
        // 0.
        param.put("deducoes", ativoDisp1 + haveresFinan1 - restoPagar1 <= 0 ? 0 : ativoDisp1 + haveresFinan1 - restoPagar1);
        param.put("passivoReconh1", passivoReconh1);
        // no primeiro bimestre o bimestre anterior usa os saldos iniciais do exercicio
        if(bim2 == 2)
        {
            // When bim2 is 2 these puts are the only source of the keys ending in 2, because
            // exibirRelatorio skips getBimAnterior; the debt value reuses the same rpt result.
            param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
            param.put("ativoDisp2", ativoDisp1);
            param.put("haveresFinan2", haveresFinan1);
            param.put("restoPagar2", restoPagar1);
            param.put("deducoes_2", ativoDisp1 + haveresFinan1 - restoPagar1 <= 0 ? 0 : ativoDisp1 + haveresFinan1 - restoPagar1);
            param.put("passivoReconh2", passivoReconh1);
        }
    }

    /**
     * @return the enviarTransp
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // exibirRelatorio reads this flag after filling, so it has to be set before that call for
        // the filled print to be registered.
        this.enviarTransp = enviarTransp;
    }
}
