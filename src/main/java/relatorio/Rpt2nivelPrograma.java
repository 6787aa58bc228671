/*
 * Builds a JasperReports report of spending totals grouped by function, subfunction and program,
 * then shows it in a viewer or sends it to the printer. The constructor opens a progress dialog
 * and stores the row query and the date range. exibirRelatorio calls getRelatorio, which runs that
 * query and fills one map per row using the value helpers. Each helper builds its own SQL from the
 * organ and fiscal year in Global, the data1–data2 range, a filter on a function or subfunction
 * record, and an optional program filter. setEnviarTransp must be called before exibirRelatorio
 * for the filled print to be passed to Funcao.inserirRelatorioTransp.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class Rpt2nivelPrograma {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * SQL run by getRelatorio. Each row it returns must hold, in columns 0 to 5, the function
     * code, subfunction code, subfunction record id, function record id, program label and program
     * id.
     */
    private String cmd = "";
    private String subtitulo = "";
    private String titulo = "";
    /**
     * True opens the filled report in a JasperViewer; false sends it to the printer with no print
     * dialog.
     */
    private Boolean ver_tela = true;
    /**
     * data1 and data2 are the inclusive BETWEEN bounds used by every helper query except getOrcada
     * and the second query of getDotacao.
     */
    private String data1;
    private String data2;
    /**
     * Stays false unless setEnviarTransp is called, so by default nothing is stored for the
     * transparency module.
     */
    private boolean enviarTransp;
    private String nomeRel = "";
    /**
     * Passed unchanged to Funcao.inserirRelatorioTransp together with the fiscal year.
     */
    private int referencia = 0;

    public Rpt2nivelPrograma(Acesso acesso, Boolean visualizar, String cmd, String subtitulo, String pData1, String pData2, Dialog dlg, String nomeRel, int referencia) {

        this.acesso = acesso;
        ver_tela = visualizar;
        this.cmd = cmd;
        this.subtitulo = subtitulo;
        this.nomeRel = nomeRel;
        this.referencia = referencia;
        // The progress dialog is shown at once and lives until the end of exibirRelatorio, where
        // it is disposed.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces a repaint so the dialog is drawn before the long row processing blocks the
        // calling thread.
        progress.update(progress.getGraphics());

        data1 = pData1;
        data2 = pData2;

    }

    /**
     * Builds the row list first, so all helper queries run before the organ header is read and the
     * .jasper template is filled.
     */
    public void exibirRelatorio() {

        // nomes/datas
        String setor = null;
        String estado = null;
        String orgao = null;

        // lista do relatório
        List lista = getRelatorio();

        // objeto de ligacão entre bean e relatorio		
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // carregar o brasão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read. If the organ has no row, the reads throw, the message is
        // printed, and orgao and the logo stay null, but the report is still generated.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();

        // Without image bytes the ImageIcon holds no image, so the "logo" parameter is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //parâmetros            
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("subtitulo", subtitulo);
        // These puts replace the earlier "empresa" and "usuario_data" entries. The report
        // therefore receives today's date followed by the user name, not the value built in
        // usuario_data.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", Util.hoje() + " - " + Global.Usuario.nome);
        parametros.put("ano", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {
            //carregar o padrão do relatório
            InputStream input = this.getClass().getResourceAsStream("/rpt/relatorioOCA2_programa.jasper");

            //impressão
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            //Envia para o transparência
            if (enviarTransp) {

                // Sending happens before display, inside the same try, so a failure here means the
                // report is neither shown nor printed.
                int idTipoRel = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), nomeRel, 47);

                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, referencia, Global.Orgao.id, idTipoRel, Global.Usuario.login);
            }

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // In print mode the progress dialog is hidden before printing. In viewer mode it
                // stays until dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }

        progress.dispose();
    }

    /**
     * Returns one map per query row. Function and subfunction totals appear only on the first row
     * of each group, and the program totals appear on every row.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Vector qry = acesso.getMatrizPura(cmd);
        // With n rows, the last index n-1 reaches the maximum. An empty result sets -1, skips the
        // loop and returns an empty list.
        progress.setMaxProgress(qry.size() - 1);

        
        // Codes of the previous row, used to detect where a new function or subfunction group
        // begins. Grouping only compares with the row just before, so cmd must be ordered by
        // function and then subfunction, or a group repeats its totals.
        String vlAnteriorFun = "";
        String vlAnteriorSub = "";

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);

            Object[] linha = (Object[]) qry.get(i);
            Map tab = new HashMap();

            tab.put("funcao", Util.extrairStr(linha[0]));
            tab.put("subfuncao", Util.extrairStr(linha[1]));
            tab.put("programa", Util.extrairStr(linha[4]));
               
            // Function totals use the function record id in column 3, alias F and program 0, which
            // means no program filter. For example, rows with codes (01,122), (01,122), (01,128),
            // (04,122) give function totals on rows 0 and 3 only. The other rows simply lack these
            // keys.
            if (!Util.extrairStr(linha[0]).equals(vlAnteriorFun)) {

                tab.put("dotacao", getDotacao(Util.extrairStr(linha[3]), "F", 0));
                tab.put("orcado", getOrcada(Util.extrairStr(linha[3]), "F", 0));
                tab.put("empenhado", getEmpenhado(Util.extrairStr(linha[3]), "F", 0));
                tab.put("processado", getLiquidacao(Util.extrairStr(linha[3]), "F", 0));
                tab.put("pago", getPagamentoF(Util.extrairStr(linha[3]), "F", 0));
                tab.put("ocaNaoEx", getNaoExclusivoF(Util.extrairStr(linha[3]), "F", 0 ));
                // getExclusivoF takes an int, so the id is converted with extrairInteiro instead
                // of extrairStr.
                tab.put("ocaEx", getExclusivoF(Util.extrairInteiro(linha[3]), "F", 0));
                
                    
            }
                         
            // Subfunction totals go on the first row of a new subfunction code or of a new
            // function code.
            if (!Util.extrairStr(linha[1]).equals(vlAnteriorSub) || !Util.extrairStr(linha[0]).equals(vlAnteriorFun)) {

                // Uses the subfunction record id in column 2 with alias S. In the example above,
                // subfunction totals fall on rows 0, 2 and 3.
                tab.put("SubDotacao", getDotacao(Util.extrairStr(linha[2]), "S", 0));
                tab.put("SubOrcado", getOrcada(Util.extrairStr(linha[2]), "S", 0));
                tab.put("SubEmpenhado", getEmpenhado(Util.extrairStr(linha[2]), "S", 0));
                tab.put("SubProcessado", getLiquidacao(Util.extrairStr(linha[2]), "S", 0));
                tab.put("SubPago", getPagamentoF(Util.extrairStr(linha[2]), "S", 0));
                tab.put("SubOcaNaoEx", getNaoExclusivoF(Util.extrairStr(linha[2]), "S", 0 ));
                tab.put("SubOcaEx", getExclusivoF(Util.extrairInteiro(linha[2]), "S", 0));
                       
            }

            // Program totals narrow the subfunction filter with the program id in column 5. If
            // that id converts to 0, the program filter is dropped and these values equal the
            // subfunction totals.
            tab.put("ProgDotacao", getDotacao(Util.extrairStr(linha[2]), "S", Util.extrairInteiro(linha[5])));
            tab.put("ProgOrcado", getOrcada(Util.extrairStr(linha[2]), "S", Util.extrairInteiro(linha[5])));
            tab.put("ProgEmpenhado" , getEmpenhado(Util.extrairStr(linha[2]), "S",  Util.extrairInteiro(linha[5])));
            tab.put("ProgProcessado", getLiquidacao(Util.extrairStr(linha[2]), "S",  Util.extrairInteiro(linha[5])));
            tab.put("ProgPago", getPagamentoF(Util.extrairStr(linha[2]), "S",  Util.extrairInteiro(linha[5])));
            tab.put("ProgOcaNaoEx", getNaoExclusivoF(Util.extrairStr(linha[2]), "S",  Util.extrairInteiro(linha[5]) ));
            tab.put("ProgOcaEx", getExclusivoF(Util.extrairInteiro(linha[2]), "S",  Util.extrairInteiro(linha[5])));

            // Updated only after all three blocks have used the old values, so the next row
            // compares against this one.
            vlAnteriorFun = Util.extrairStr(linha[0]);
            vlAnteriorSub = Util.extrairStr(linha[1]);
            
            lista.add(tab);

        }
        return lista;
    }

    /**
     * Sums VL_ORCADA without any date or TIPO_FICHA filter. The inner join on CONTABIL_DESPESA
     * leaves out fichas with no matching record. An aggregate without GROUP BY always returns one
     * row, so get(0) has a row even when nothing matches.
     */
    public double getOrcada(String id_regfuncao, String alias, int id_programa) {

        // With alias F the filter hits the parent function, since F is joined through
        // S.ID_PARENTE. With alias S it hits the ficha's own function record. The id is
        // concatenated as-is.
        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
              
        if (id_programa != 0) {

            condicao = condicao + " AND FH.ID_PROGRAMA = " + id_programa;
        }

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] linha = (Object[]) qry.get(0);
        return Util.extrairDouble(linha[0]);

    }

    /**
     * Adds the credits dated in the period to the budgeted amount, both limited to TIPO_FICHA O,
     * S, E and X. For example, credits of 500 and VL_ORCADA of 10000 give 10500.
     */
    public double getDotacao(String id_regfuncao, String alias, int id_programa) {

        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
              
        if (id_programa != 0) {

            condicao = condicao + " AND FH.ID_PROGRAMA = " + id_programa;
        }
     
        String sql = "SELECT SUM(C.VALOR)"
                + "  FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + " WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.ID_EXERCICIO = " + Global.exercicio
                + " AND C.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] linha = (Object[]) qry.get(0);
        double vl_atualizado = Util.extrairDouble(linha[0]);

        // This second query has no date filter, so the budgeted part covers the whole fiscal year.
        sql = "SELECT SUM(FH.VL_ORCADA) "
                + "  FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + " WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "and FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FH.ID_EXERCICIO = " + Global.exercicio + condicao;
        qry = acesso.getMatrizPura(sql);
        linha = (Object[]) qry.get(0);
        double vl_orcada = Util.extrairDouble(linha[0]);

        return vl_atualizado + vl_orcada;

    }
    
    /**
     * Sums payments dated within the period for commitments of types EMO, EOA, SEO and SOA. The
     * payment date, not the commitment date, is checked.
     */
    public double getPagamentoF(String id_regfuncao, String alias, int id_programa) {
        
        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;      
        
          if (id_programa != 0) {

            condicao = condicao + " AND FH.ID_PROGRAMA = " + id_programa;
        }

        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] linha = (Object[]) qry.get(0);
        return Util.extrairDouble(linha[0]);
    }


    /**
     * Returns one value per liquidation on fichas with CRIANCA = 'S' and EXCLUSIVO 'N' or null,
     * computed as VL_EXCLUSIVO times the liquidated value over 100, and adds the values in Java.
     * For example, 40 and 1000 give 400.
     */
    public double getNaoExclusivoF(String id_regfuncao, String alias, int id_programa) {

        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;       
        
          if (id_programa != 0) {

            condicao = condicao + " AND FH.ID_PROGRAMA = " + id_programa;
        }

        String sql = "SELECT  (FH.VL_EXCLUSIVO * L.VALOR)/100 "
                + "FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH  ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FH.CRIANCA = 'S' AND (FH.EXCLUSIVO = 'N' OR FH.EXCLUSIVO IS NULL)  AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + condicao;

        ResultSet rs = acesso.getQuery(sql);
        double soma = 0.0;
        try {
            // A null product reads as 0 through getDouble. Any exception is ignored, and the sum
            // gathered so far is returned.
            while (rs.next()) {
                soma += rs.getDouble(1);
            }
        } catch (Exception e) {
        }
        return soma;
    }

    /**
     * Like getNaoExclusivoF but for fichas with EXCLUSIVO = 'S', and it sums the full liquidated
     * value, not a share. Here the id is quoted through Util.quotarStr.
     */
    public double getExclusivoF(int id_regfuncao, String alias, int id_programa) {


        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(Integer.valueOf(id_regfuncao));          
        
          if (id_programa != 0) {

            condicao = condicao + " AND FH.ID_PROGRAMA = " + id_programa;
        }

        String sql = "SELECT SUM(L.VALOR)"
                + "FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH  ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FH.CRIANCA = 'S' AND FH.EXCLUSIVO = 'S'  AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        // An empty result returns 0 rather than failing on get(0).
        if(qry.size() > 0){
        Object[] linha = (Object[]) qry.get(0);
        return Util.extrairDouble(linha[0]);
        }
        return 0.00;
    }



    /**
     * Sums commitments dated within the period. Unlike the other helpers, it counts only types EMO
     * and EOA, and it requires a matching CONTABIL_DESPESA record.
     */
    public double getEmpenhado(String id_regfuncao, String alias, int id_programa) {

        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;       
        
          if (id_programa != 0) {

            condicao = condicao + " AND FH.ID_PROGRAMA = " + id_programa;
        }

        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')" + condicao;


        Vector qry = acesso.getMatrizPura(sql);
        Object[] linha = (Object[]) qry.get(0);
        return Util.extrairDouble(linha[0]);

    }

    /**
     * Sums liquidations for types EMO, EOA, SEO and SOA. A liquidation must fall in the fiscal
     * year and also within data1–data2, so a range reaching into another year counts only days of
     * Global.exercicio.
     */
    public double getLiquidacao(String id_regfuncao, String alias, int id_programa) {

        String condicao = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;      
        
          if (id_programa != 0) {

            condicao = condicao + " AND FH.ID_PROGRAMA = " + id_programa;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao;


        Vector qry = acesso.getMatrizPura(sql);
        Object[] linha = (Object[]) qry.get(0);        
        return  Util.extrairDouble(linha[0]);
        
    }

    /**
     * Must be called before exibirRelatorio, which reads the flag when the report is filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
