/*
 * Loads a fixed-width revenue text file into a Swing panel and, on request, writes each line
 * starting with 'B' or 'M' into CONTABIL_LANCTO_RECEITA inside one transaction. Abrir runs
 * abrirArquivo, which shows the file and disables Importar when any month in it is closed.
 * Importar starts a worker thread that opens a transaction and calls importar. importar rejects
 * files with lines already imported, then for each line finds or opens the caixa, parses the
 * columns into shared instance fields, checks ficha, recurso, conta and fornecedor, inserts the
 * row and posts it through aposInserir; the worker commits only if every line passed. Estornar
 * opens DlgEstornarReceita.
 */
package contabil;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Overrides the eventoF* hooks of HotkeyPanel; only F12 does anything. The panel sits in the body
 * of a FrmPrincipal and removes itself when closed.
 */
public class ImportarReceita extends HotkeyPanel {
     
    private Acesso acesso;
    private FrmPrincipal principal;
    private boolean mudando_valor = false;
    private File arquivo;
    /**
     * Holds the import worker while it runs. btnImportarActionPerformed creates a worker only when
     * this is null, and the worker sets it back to null when it finishes or is interrupted, so a
     * second click during an import does nothing.
     */
    private Thread threadExportar;
    private String conteudoTxtCompleto;
    /**
     * The text shown in txtArq, split on 'M'. abrirArquivo reads a month from each piece after the
     * first.
     */
    private String[] conteudoTxtSeparado;
    /**
     * id_ficha and id_conta hold the parsed values of the current B/M line. validarArqImportacao
     * and importar overwrite them line by line, and aposInserir reads them after the insert of
     * that same line.
     */
    private String id_ficha;
    private int id_conta;

    protected void eventoF3() {            
    }
    protected void eventoF4() {
    }
    protected void eventoF5() {    
    }
    protected void eventoF7() {            
    }
    protected void eventoF8() {
    }
    /**
     * F12 closes the panel like the Fechar button, but only while that button is enabled.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled())
            fechar();
    }
    /**
     * Keeps the Acesso used for every query and the main frame that fechar hands back to.
     */
    public ImportarReceita(FrmPrincipal principal, Acesso a) {
        this.acesso = a;
        this.principal = principal;
        initComponents();
        // The progress bar stays hidden until the worker's start shows it.
        pbProgresso.setVisible(false);
    }
    /**
     * Lets the user pick a file, copies it into txtArq and gathers the months of its B/M lines
     * that are closed for accounting. If any month is closed, the view is cleared and Importar is
     * disabled. Otherwise Importar is enabled. arquivo keeps the chosen file for
     * validarArqImportacao and importar, which read it again from disk.
     */
    private void abrirArquivo() {
        Object[] linha = new Object[4];
        JFileChooser fcArquivo = new JFileChooser();
        fcArquivo.setDialogType(JFileChooser.OPEN_DIALOG);
        fcArquivo.setDialogTitle("Abrir arquivo...");
        fcArquivo.setApproveButtonText("Abrir");
        txtArq.removeAll();
        txtArq.setText(""); 

        // If the dialog is cancelled, arquivo keeps any earlier choice, while the text area has
        // already been emptied above.
        if (fcArquivo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            arquivo = fcArquivo.getSelectedFile();
            labArquivo.setText("Arquivo: " + fcArquivo.getSelectedFile().getName());
            try
            {
                BufferedReader entrada = new BufferedReader(new FileReader(arquivo));

                String conteudo = "";   

                // Each closed month is listed once, so the alert names each month one time.
                ArrayList<Integer> mesesEncerrados = new ArrayList<Integer>(); 
                while ((conteudo = entrada.readLine()) != null) 
                {                
                    // B and M lines carry the date as ddMMyyyy from column 5 (0-based), so columns
                    // 7–9 hold the month; for example, "03" there gives month 3.
                    if (conteudo.startsWith("B") || conteudo.startsWith("M")) {
                        int mesLinha = Util.extrairInteiro(conteudo.substring(7, 9));
                        // contains is tested first, so a month already found closed is not queried
                        // again.
                        if (!mesesEncerrados.contains(mesLinha) && mesEncerrado(mesLinha))
                            mesesEncerrados.add(mesLinha);
                    }
                    // Rebuilds the whole text on each line, ending every line with '\n'.
                    txtArq.setText(txtArq.getText() + conteudo + '\n');                        
                }
                
                conteudoTxtCompleto = txtArq.getText();                
                // Splitting on 'M' removes the leading 'M' of each M record. The month at columns
                // 7–9 of the line is therefore at columns 6–8 of the piece that follows it.
                conteudoTxtSeparado = conteudoTxtCompleto.split("M");       
                
                // With no 'M' in the file the array has one element, so index 1 is read only
                // when a second element exists.
                if (conteudoTxtSeparado.length > 1)
                System.out.println(conteudoTxtSeparado[1].substring(6, 8));
                entrada.close();
            
                // Verificar se o(s) mês(es) do(s) lançamento(s) a ser(em) importado(s) encontra(m)-se encerrado(s)!
                for (int j = 1; j < conteudoTxtSeparado.length; j++) {                                      
                    // Starts at 1 because piece 0 is the text before the first 'M'. Each later
                    // piece repeats the closed-month test with columns 6–8, which match columns
                    // 7–9 of the original line.
                    if (mesEncerrado(Util.extrairInteiro(conteudoTxtSeparado[j].substring(6, 8)) ) && (!mesesEncerrados.contains(Util.extrairInteiro(conteudoTxtSeparado[j].substring(6, 8)) ))) 
                    mesesEncerrados.add(Util.extrairInteiro(conteudoTxtSeparado[j].substring(6, 8))); 
                } 
                System.out.println(mesesEncerrados);
                // When any month is closed, the loaded text and file label are cleared and
                // Importar is disabled. Opening a file whose months are all open enables it again.
                if (mesesEncerrados.size()>0) {
                    txtArq.setText("");
                    labArquivo.setText("");
                    txtArq.removeAll();
                    Util.mensagemAlerta("Meses "+ mesesEncerrados +" referente ao dados de entrada se encontram encerrados!");
                    btnImportar.setEnabled(false);
                    return;
                } else {
                    btnImportar.setEnabled(true);
                }
                    
            } catch (FileNotFoundException ex ) 
            {
                // On an open or read error a dialog is shown, and btnImportar keeps whatever state
                // it had before.
                JOptionPane.showMessageDialog ( null, "Erro na abertura do arquivo!",
                                               "Receita", JOptionPane.ERROR_MESSAGE);
            } catch (IOException ex) 
            {
                JOptionPane.showMessageDialog ( null, "Erro na leitura dos dados!",
                                               "Receita", JOptionPane.ERROR_MESSAGE);
            } 
        }    
    }
    /**
     * These fields hold the per-line import state. importar sets them for each B/M line before its
     * insert, and aposInserir and the error messages read them afterwards. valor keeps the file's
     * digits with a dot before the last two. tipo is one character. id_form and tp_imovel hold
     * either a value or the text "null".
     */
    private String valor = "";
    private String tipo = "";
    private int id_lancto = 0;
    private String data = "";
    private String historico = "";
    private String id_form = "";
    private String tp_imovel = "";
    private int id_caixa;
    /**
     * Makes sure a caixa exists for the date. If Funcao.isCaixaAberto says none is open, the user
     * is asked whether to open one. Answering no returns without change, and the SELECT in
     * importar then finds no caixa and reports the line.
     */
    private void conferirCaixa(String data){
        if (!Funcao.isCaixaAberto(acesso.getConexao(), Global.exercicio, Global.Orgao.id, data)) {
            if (!Util.confirmado("Não há caixa aberto na data informada, deseja abrir?")) return;
            // The new caixa is inserted as not closed ('N'). The insert runs on the connection
            // returned by acesso.novaConexao() and is committed there, apart from the transaction
            // c that importar uses.
            String sql = 
                    "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"
                    + "VALUES (0,"+Global.exercicio+", "+Util.quotarStr(Global.Orgao.id)+", "+Util.parseSqlDate(data)+", 'N')";                                            
            try {
                Connection c = acesso.novaConexao();
                c.setAutoCommit(false);
                Statement s = c.createStatement();                
                s.executeUpdate(sql);

                c.commit();
                c.close();

            } 
            catch (Exception e) {
            }
        }                                       
    }
    /**
     * Runs the import on the transaction c and returns whether every line went through without a
     * problem. A missing file or a failed duplicate check returns false before anything is
     * written. Otherwise each B/M line is parsed, checked and inserted. A failed check only
     * records a message in txtArq and sets out to false, so a single run lists every problem. The
     * caller commits when this returns true and rolls back otherwise.
     */
    private boolean importar(Connection c) throws SQLException {              
        boolean out = true;
        String sql;
        //-- VERIFICAR SE TEM ARQUIVO
        if (arquivo == null) {
            JOptionPane.showMessageDialog(null, "Selecione um arquivo!", "Receita", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        
        //-- VALIDAR ARQUIVO                
        if (!validarArqImportacao()) {
            JOptionPane.showMessageDialog(null, "Falha na validação. Arquivo possui registros já importados!", "Receita", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }        
        // The text area is emptied here so that it holds only the import messages from now on.
        txtArq.setText("");                                                                
        try
        {            
            BufferedReader entrada = new BufferedReader(new FileReader(arquivo));           
            
            String conteudo;
            
            while ((conteudo = entrada.readLine()) != null)  
            {                                                            
                
                // Lines with any other first character, and empty lines, are skipped.
                if (conteudo.length() > 0 && (conteudo.charAt(0) == 'B' || conteudo.charAt(0) == 'M'))
                {   
                    // Builds dd/MM/yyyy from day (columns 5–7), month (7–9) and year (9–13).
                    // conferirCaixa and Util.brToJavaDate expect that format.
                    data = conteudo.substring(5, 7) +"/"+ conteudo.substring(7, 9) +"/"+ conteudo.substring(9, 13);

                    // Runs before the SELECT so that a caixa the user just agreed to open can be
                    // found for this same line.
                    conferirCaixa(data);
                    
                    //-- GET ID CAIXA
                    sql = 
                     "SELECT ID_CAIXA "
                    +"FROM CONTABIL_CAIXA "
                    +"WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                    +"AND DATA = " + Util.quotarStr(Util.brToJavaDate(data));   
                    // The statement behind rs is closed through rs.getStatement() once the line
                    // has been handled.
                    ResultSet rs = c.createStatement().executeQuery(sql);  
                    
                    if (rs.next()) 
                    {                        
                        id_caixa = rs.getInt(1);

                        // B layout: ficha is 4 characters at 13–17, conta 3 digits at 17–20, value
                        // 16 integer digits at 20–36 plus 2 decimals at 36–38, and tipo is at 38.
                        // For example, "0000000000012345" and "67" give valor
                        // "0000000000012345.67".
                        if (conteudo.charAt(0) == 'B')
                        {
                            id_ficha      = conteudo.substring(13, 17);
                            id_conta   = Integer.parseInt( conteudo.substring(17, 20) );                    
                            valor      = conteudo.substring(20, 36) + "."+ conteudo.substring(36, 38);
                            tipo       = conteudo.substring(38, 39);
                        }
                        else
                        {
                            // M layout: ficha is 15 characters at 13–28, conta 4 digits at 28–32,
                            // value at 32–48 plus decimals at 48–50, and tipo at 50.
                            id_ficha   = conteudo.substring(13, 28);
                            id_conta   = Integer.parseInt( conteudo.substring(28, 32) );                    
                            valor      = conteudo.substring(32, 48) + "."+ conteudo.substring(48, 50);
                            tipo       = conteudo.substring(50, 51);
                        }                                  

                        //-- VERIFICAR SE A FICHA ESTÁ ATIVA e O RECURSO TBM
                        id_form       = "null";
                        // Both are reset for every line so values from an earlier arrecadação line
                        // do not carry over. tp_imovel is inlined into the 'O' insert as text, so
                        // "null" becomes SQL NULL. id_form goes through setIdOuNulo.
                        tp_imovel     = "null";      

                        // isFichaAtiva returns true when the ficha is inactive or missing. The
                        // line is still inserted below. The false result makes the worker roll
                        // back the whole transaction.
                        if (isFichaAtiva(id_ficha, c)) {                        
                            txtArq.setText(txtArq.getText() + "-> FICHA INATIVA OU INEXISTENTE " + '\n' + " Data: "+data+" - Ficha: "+ Integer.parseInt(id_ficha) +" - Conta: "+ id_conta +" - Valor:  "+Util.extrairDouble(valor)+" - Tipo: "+tipo + "\n\n");                                               
                            out = false;
                        } 
                        // isRecursoAtivo returns true when the recurso linked to the ficha is
                        // inactive or missing. This check runs on the same transaction c.
                        if (isRecursoAtivo(id_ficha, c)) {                        
                            txtArq.setText(txtArq.getText() + "-> RECURSO INATIVO OU INEXISTENTE " + '\n' + " Data: "+data+" - Ficha: "+ Integer.parseInt(id_ficha) +" - Conta: "+ id_conta +" - Valor: "+Util.extrairDouble(valor)+" - Tipo: "+tipo + "\n\n");                                               
                            out = false;
                        }
                        //-- VERIFICAR SE A CONTA TEM CADASTRO
                        if (id_conta == 0) 
                        {                                                
                            // A conta of 0 counts as unregistered. The line is still processed,
                            // and out is set to false.
                            txtArq.setText(txtArq.getText() + "-> CADASTRO DE CONTA BANCÁRIA INVÁLIDO " + '\n' + " Data: "+data+" - Ficha: "+ Integer.parseInt(id_ficha) +" - Conta: "+ id_conta +" - Valor: "+Util.extrairDouble(valor)+" - Tipo: "+tipo + "\n\n");                                               
                            out = false;
                        }
                        //-- QUANDO FOR ARRECADAÇÃO
                        if (conteudo.length() > 39) {                        
                            // Reads the imóvel code at column 43 only when the line is long
                            // enough. Column 43 is also the last character of id_form, read at
                            // 39–44 below.
                            if (conteudo.length() > 43)
                            {
                                tp_imovel = conteudo.substring(43, 44);
                                // The codes '1', '2' and '3' each map to a plano-conta id that
                                // Funcao.getIdPlanoConta returns for a fixed account code in the
                                // current exercício. Any other character gives "null". Only the
                                // 'O' insert uses this value, as ID_APLICACAO.
                                if (tp_imovel.equals("1"))
                                    tp_imovel = String.valueOf( Funcao.getIdPlanoConta(acesso, "123210203", Global.exercicio ) );
                                else if (tp_imovel.equals("2"))
                                    tp_imovel = String.valueOf( Funcao.getIdPlanoConta(acesso, "123210202", Global.exercicio ) );
                                else if (tp_imovel.equals("3"))
                                    tp_imovel = String.valueOf( Funcao.getIdPlanoConta(acesso, "123219999", Global.exercicio ) );
                                else
                                    tp_imovel = "null";
                            }                                                                

                            int quant = 0;
                            // id_form comes from columns 39–44, five characters. "00000" or a
                            // blank value means no fornecedor.
                            id_form = conteudo.substring(39, 44);                            
                            // Only non-M lines with a non-blank id other than "00000" are looked
                            // up. M lines and those values leave id_form as "null".
                            if ((conteudo.charAt(0) != 'M' && !id_form.equals("00000") ) && (!id_form.trim().equals("")))
                            {
                                // getFornecedor counts matching fornecedores for the órgão, and 0
                                // means none. The line is still inserted with a null fornecedor,
                                // but out becomes false.
                                quant = getFornecedor(id_form);
                                if (quant == 0)
                                {                                            
                                    txtArq.setText(txtArq.getText() + "-> Fornecedor não cadastrado -> "+id_form+'\n');                                
                                    id_form = "null";
                                    out = false;
                                }
                            }    
                            else
                                id_form = "null";

                        }                        
                        // The new lançamento id comes from Acesso.generator on GEN_LANCTO_RECEITA.
                        // aposInserir reads it through id_lancto to link the posting to this row.
                        id_lancto = Acesso.generator(acesso.getConexao(), "GEN_LANCTO_RECEITA");

                        // This is the default history for each line. The 'R' branch and the
                        // extra-revenue branch overwrite it before their insert.
                        historico = "RECEITA DO DIA. AUT.";

                        // Looks up the convênio tied to the ficha for this órgão and exercício. It
                        // is included in the insert only when one is found.
                        String sqlConvenio = "SELECT ID_CONVENIO"
                                + "\nFROM CONTABIL_FICHA_RECEITA F"
                                + "\nWHERE F.ID_FICHA = ?"
                                + "\nAND F.ID_ORGAO = ?"
                                + "\nAND F.ID_EXERCICIO = " + Global.exercicio;

                        String idConvenio = null;
                        PreparedStatement psConvenio = acesso.getConexao().prepareStatement(sqlConvenio);
                        try {
                            psConvenio.setString(1, id_ficha);
                            psConvenio.setString(2, Global.Orgao.id);
                            ResultSet rsConvenio = psConvenio.executeQuery();
                            if (rsConvenio.next()) {
                                idConvenio = rsConvenio.getString(1);
                            }
                        } finally {
                            psConvenio.close();
                        }
                        // A missing convênio becomes "", so the trim().isEmpty() tests below leave
                        // the ID_CONVENIO column out of the insert.
                        if (idConvenio == null) {
                            idConvenio = "";
                        }

                        // Tipo 'O' inserts an REO row that also carries ID_FORNECEDOR and
                        // ID_APLICACAO. The convênio, when present, is quoted into the SQL text,
                        // while ficha, value and fornecedor are bound as parameters.
                        if (tipo.charAt(0) == 'O')
                        {
                            sql = 
                                "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_EXERCICIO, ID_ORGA" +
                                "O, ID_CONTA, ID_FICHA, DATA, VALOR, HISTORICO, NUM_GUIA, COMP_CADASTRO, " +
                                "ID_FORNECEDOR, ID_APLICACAO "+(!idConvenio.trim().isEmpty() ? ",ID_CONVENIO" : "")+") VALUES ('REO', " +
                                id_lancto + ", " +
                                Global.exercicio + ", " +
                                Util.quotarStr(Global.Orgao.id) + ", " +
                                id_conta + ", " +
                                "?, " +
                                Util.quotarStr(Util.brToJavaDate(data) ) + ", " +
                                "?, " +
                                Util.quotarStr(historico) + ", " +
                                id_caixa + ", " +
                                Global.Competencia.obterCompetencia() + ", " +
                                "?, " +
                                tp_imovel+ (!idConvenio.trim().isEmpty() ? ", "+Util.quotarStr(idConvenio) : "") +")"
                                ;

                            // Parameters 1–3 are the ficha, valor as a string such as
                            // "0000000000012345.67", and the fornecedor id or SQL NULL.
                            PreparedStatement ps = c.prepareStatement(sql);
                            ps.setString(1, id_ficha);
                            ps.setString(2, valor);
                            setIdOuNulo(ps, 3, id_form);
                            // When no row is affected, the line is reported. Otherwise aposInserir
                            // posts the entry using the fields of this same line.
                            if (ps.executeUpdate() == 0)
                            {                                            
                                txtArq.setText(txtArq.getText() + "-> Registro não cadastrado " + data + " " + id_ficha + " " + id_conta + " " + valor + " " + tipo + '\n');
                                out = false;
                            }    
                            else
                                aposInserir( c );
                        }    
                        else if (tipo.charAt(0) == 'X')
                        {
                            // Tipo 'X' stores the value negated as an REO row without
                            // ID_APLICACAO. For example, "0000000000012345.67" parses to 12345.67
                            // and is stored as "-12345.67".
                            double vl_redutor = Double.parseDouble(valor) * (-1);
                            valor  = String.valueOf(vl_redutor);

                            sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_EXERCICIO, ID_ORGAO" +
                            ", ID_CONTA, ID_FICHA, DATA, VALOR, HISTORICO, NUM_GUIA, COMP_CADASTRO, ID_FORNECEDOR "+(!idConvenio.trim().isEmpty() ? ",ID_CONVENIO" : "")+") VALUES ('REO', " +
                            id_lancto + ", " +
                            Global.exercicio + ", " +
                            Util.quotarStr(Global.Orgao.id) + ", " +
                            id_conta + ", " +
                            "?, " +
                            Util.quotarStr(Util.brToJavaDate(data) ) + ", " +
                            "?, " +
                            Util.quotarStr(historico) + ", " +
                            id_caixa + ", " +
                            Global.Competencia.obterCompetencia() + ", " +
                            "?"+ (!idConvenio.trim().isEmpty() ? ", "+Util.quotarStr(idConvenio) : "") +")";

                            PreparedStatement ps = c.prepareStatement(sql);
                            ps.setString(1, id_ficha);
                            ps.setString(2, valor);
                            setIdOuNulo(ps, 3, id_form);
                            if (ps.executeUpdate() == 0)
                            {                                            
                                txtArq.setText(txtArq.getText() + "-> Registro não cadastrado " + data + " " + id_ficha + " " + id_conta + " " + valor + " " + tipo + '\n');
                                out = false;
                            }
                            ps.close();
                        }
                        else if (tipo.charAt(0) == 'R')
                        {
                            // Tipo 'R' inserts an REO row with its own history and no fornecedor
                            // or aplicação column, and is posted by aposInserir like 'O'.
                            historico = "RENDIMENTOS AUT.";
                            sql = 
                                "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_EXERCICIO, ID_ORGA" +
                                "O, ID_CONTA, ID_FICHA, DATA, VALOR, HISTORICO, NUM_GUIA, COMP_CADASTRO "+(!idConvenio.trim().isEmpty() ? ",ID_CONVENIO" : "")+") VALUES ('REO', " +
                                id_lancto + ", " +
                                Global.exercicio + ", " +
                                Util.quotarStr(Global.Orgao.id) + ", " +
                                id_conta + ", " +
                                "?, " +
                                Util.quotarStr(Util.brToJavaDate(data) ) + ", " +
                                "?," +
                                Util.quotarStr(historico) + ", " +
                                id_caixa + ", " +
                                Global.Competencia.obterCompetencia()+(!idConvenio.trim().isEmpty() ? ", "+Util.quotarStr(idConvenio) : "") +")";

                            PreparedStatement ps = c.prepareStatement(sql);
                            ps.setString(1, id_ficha);
                            ps.setString(2, valor);
                            if (ps.executeUpdate() == 0)
                            {                                            
                                txtArq.setText(txtArq.getText() + "-> Registro não cadastrado " + data + " " + id_ficha + " " + id_conta + " " + valor + " " + tipo + '\n');
                                out = false;
                            }
                            else
                                aposInserir( c );
                            ps.close();
                        }
                        else
                        {
                            // Any other tipo inserts an REE row: id_ficha goes to ID_EXTRA instead
                            // of ID_FICHA, and TIPO_FICHA is fixed to 'E'.
                            historico = "RECEITA EXTRA DO DIA. AUT.";

                            sql = 
                                "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_EXERCICIO, ID_ORGA" +
                                "O, ID_CONTA, ID_EXTRA, DATA, VALOR, HISTORICO, NUM_GUIA, COMP_CADASTRO, " +
                                "TIPO_FICHA, ID_FORNECEDOR "+(!idConvenio.trim().isEmpty() ? ",ID_CONVENIO" : "")+") VALUES ('REE', " +
                                id_lancto + ", " +
                                Global.exercicio + ", " +
                                Util.quotarStr(Global.Orgao.id) + ", " +
                                id_conta + ", " +
                                "?, " +
                                Util.quotarStr(Util.brToJavaDate(data) ) + ", " +
                                "?," +
                                Util.quotarStr(historico) + ", " +
                                id_caixa + ", " +
                                Global.Competencia.obterCompetencia() + ", " +
                                "'E', "+
                                "?"+(!idConvenio.trim().isEmpty() ? ", "+Util.quotarStr(idConvenio) : "") +")";

                            PreparedStatement ps = c.prepareStatement(sql);
                            ps.setString(1, id_ficha);
                            ps.setString(2, valor);
                            // Parameter 3 is the fornecedor, or SQL NULL when id_form is "null".
                            setIdOuNulo(ps, 3, id_form);
                            if (ps.executeUpdate() == 0)
                            {                                            
                                txtArq.setText(txtArq.getText() + "-> Registro não cadastrado " + data + " " + id_ficha + " " + id_conta + " " + valor + " " + tipo + '\n');
                                out = false;
                            }
                            else
                                aposInserir( c );
                            ps.close();
                        }

                    }
                    else
                    {
                        // With no caixa row for the date, nothing is inserted for this line, and
                        // out becomes false.
                        txtArq.setText(txtArq.getText() + "-> Caixa não foi aberto "+data+'\n');
                        out = false;
                    }
                    rs.getStatement().close();
                }
                
            }
                        
            // The reader is closed only after every line has been processed.
            entrada.close();
        
            // RECALCULAR CAIXA
            recalcularCaixa( data, c );            
        } catch (FileNotFoundException ex ) 
        {
            // Errors opening or reading the file show a dialog, but out is not changed.
            JOptionPane.showMessageDialog ( null, "Erro na abertura do arquivo!.",
                                           "Receita", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) 
        {
            JOptionPane.showMessageDialog ( null, "Erro na leitura dos dados!.",
                                           "Receita", JOptionPane.ERROR_MESSAGE);
        }                      
        
        return out;                
    }    
    /**
     * Rereads the file and returns false as soon as any B/M line matches an existing lançamento
     * with the same type class, exercício, órgão, conta, ficha, date and value. importar stops on
     * that result before inserting anything.
     */
    private boolean validarArqImportacao() throws SQLException {              
        boolean out = true;
        try {
            BufferedReader entrada = new BufferedReader(new FileReader(arquivo));                       
            String conteudo;
            while ((conteudo = entrada.readLine()) != null)  
            {

                // Uses the same line filter and column layout as importar. The shared fields it
                // fills are overwritten again when importar parses each line.
                if (conteudo.length() > 0 && (conteudo.charAt(0) == 'B' || conteudo.charAt(0) == 'M'))
                {
                    data = conteudo.substring(5, 7) +"/"+ conteudo.substring(7, 9) +"/"+ conteudo.substring(9, 13);                    
                    if (conteudo.charAt(0) == 'B')
                    {
                        id_ficha      = conteudo.substring(13, 17);
                        id_conta   = Integer.parseInt( conteudo.substring(17, 20) );                    
                        tipo       = conteudo.substring(38, 39);
                        valor      = conteudo.substring(20, 36) + "."+ conteudo.substring(36, 38);
                    }
                    else
                    {
                        id_ficha      = conteudo.substring(13, 28);
                        id_conta   = Integer.parseInt( conteudo.substring(28, 32) );                    
                        tipo       = conteudo.substring(50, 51);
                        valor      = conteudo.substring(32, 48) + "."+ conteudo.substring(48, 50);
                    }

                    String tipo_clr;
                    // 'O', 'R' and 'X' map to REO and everything else to REE, the same TIPO values
                    // importar writes. So a line matches rows it would have inserted itself.
                    if (tipo.charAt(0) == 'O' || tipo.charAt(0) == 'R' || tipo.charAt(0) == 'X') {
                        tipo_clr = "REO";
                    } else {
                        tipo_clr = "REE";
                    }
                    // Ficha and valor are bound as strings, in the same form the insert uses, such
                    // as "0000000000012345.67".
                    String sql = 
                            "SELECT CLR.tipo, clr.id_lancto "+
                            "  FROM CONTABIL_LANCTO_RECEITA CLR "+
                            "  WHERE CLR.tipo = " + Util.quotarStr(tipo_clr) +
                            "  and CLR.id_exercicio = "+Global.exercicio+
                            "  and CLR.id_orgao = " + Util.quotarStr(Global.Orgao.id) +
                            "  and CLR.id_conta = " + id_conta +
                            "  and CLR.id_ficha = ?"+
                            "  and CLR.DATA = " + Util.quotarStr(Util.brToJavaDate(data)) +
                            "   and CLR.valor = ?";
                    PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
                    try {
                        ps.setString(1, id_ficha);
                        ps.setString(2, valor);
                        // The first match ends the scan with false. The finally block still closes
                        // the statement.
                        if (ps.executeQuery().next()) return false;
                    } finally {
                        ps.close();
                    }
                }
            }

        } catch (FileNotFoundException ex ) 
        {
            // On a read error a dialog is shown, and the method goes on to return out.
            JOptionPane.showMessageDialog ( null, "Erro na abertura do arquivo!.",
                                           "Receita", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) 
        {
            JOptionPane.showMessageDialog ( null, "Erro na leitura dos dados!.",
                                           "Receita", JOptionPane.ERROR_MESSAGE);
        }          
        return out;        
    }
    /**
     * Finds the plano-conta register of a revenue ficha, or -1 when the join yields no row.
     * aposInserir uses it for REO postings.
     */
    private int getIdPlano(String id_ficha){
        // The plano-conta ID_PLANO is built by prefixing '4' to the first eight characters of the
        // receita code linked to the ficha.
        String sql ="SELECT P.ID_REGPLANO "
                + "FROM CONTABIL_FICHA_RECEITA FR\n" 
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '4' || SUBSTRING(R.ID_RECEITA FROM 1 FOR 8)\n"
                + "WHERE FR.ID_FICHA = ? AND FR.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND FR.ID_EXERCICIO = "+Global.exercicio;
        int id_plano = primeiroInteiro(sql, id_ficha, -1);
        if(id_plano != -1){
            return id_plano;  
        }
        return -1;
    }
    /**
     * Finds the plano-conta register of an extra ficha with TIPO_FICHA 'E', or -1 when there is
     * none. aposInserir uses it for REE postings.
     */
    private int getIdPlanoExtra(String id_ficha){
        String sql ="SELECT FE.ID_REGPLANO "
                + "FROM CONTABIL_FICHA_EXTRA FE\n" 
                + "WHERE FE.TIPO_FICHA = 'E' AND FE.ID_EXTRA = ? AND FE.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND FE.ID_EXERCICIO = "+Global.exercicio;
        int id_plano = primeiroInteiro(sql, id_ficha, -1);
        if(id_plano != -1){
            return id_plano;  
        }
        return -1;
    }
    /**
     * Returns the number of fornecedores with this id in the current órgão. COUNT yields a row
     * even when nothing matches, so the result is 0 rather than the default.
     */
    private int getFornecedor(String id){
        String sql = "select count(ID_FORNECEDOR) from FORNECEDOR F\n" +
                    "where F.ID_FORNECEDOR = ? AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        return primeiroInteiro(sql, id, 0);
    }
    /**
     * Runs a query with one string parameter on acesso.getConexao() and returns the first column
     * of the first row, or padrao when there is no row. A SQLException is wrapped in a
     * RuntimeException, which the worker's catch of SQLException does not handle.
     */
    private int primeiroInteiro(String sql, String parametro, int padrao) {
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                ps.setString(1, parametro);
                ResultSet rs = ps.executeQuery();
                // For example, a query that finds ID_REGPLANO 87 returns 87, and one with no rows
                // returns padrao, such as -1 for getIdPlano.
                return rs.next() ? rs.getInt(1) : padrao;
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Turns the "null" text that importar uses for an absent id into SQL NULL of type INTEGER. Any
     * other value is bound as a string.
     */
    private static void setIdOuNulo(PreparedStatement ps, int indice, String id) throws SQLException {
        if (id == null || id.equals("null"))
            ps.setNull(indice, Types.INTEGER);
        else
            ps.setString(indice, id);
    }
    /**
     * Posts the lançamento just inserted through Contabilizacao.escriturarReceita_inserir on the
     * same transaction c. It reads id_conta, data, historico, id_lancto, tipo, id_ficha, id_caixa
     * and valor as importar left them for the current line. Neither catch changes importar's
     * result, so the inserted row stays in the transaction even when posting fails.
     */
    private void aposInserir(Connection c)
    {               
        try
        {
            Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

            lancto.id_conta      = id_conta;
            lancto.data          = data;
            lancto.id_orgao      = Global.Orgao.id;
            lancto.id_exercicio  = Global.exercicio;
            lancto.historico     = historico;
            lancto.id_lancto     = id_lancto;                        

                    
            // These are the same tipo groups validarArqImportacao uses: REO postings use the whole
            // ficha number and getIdPlano.
            if (tipo.charAt(0) == 'O' || tipo.charAt(0) == 'R' || tipo.charAt(0) == 'X') {
                lancto.tipo_evento   = "REO";
                lancto.evento        = "REO";
                lancto.id_ficha      = Integer.parseInt(id_ficha);
                lancto.id_regplano   = getIdPlano(id_ficha);
            } else {                
                lancto.tipo_evento   = "REE";
                lancto.evento        = "REE";
                // REE postings use only the characters at positions 1 and 2 of id_ficha, both as
                // the ficha number and for the getIdPlanoExtra lookup.
                lancto.id_ficha      = Integer.parseInt(id_ficha.substring(1, 3));
                lancto.id_regplano   = getIdPlanoExtra(id_ficha.substring(1, 3));
            }
            
            // The guide number joins the caixa id and the exercício with '-', so caixa 15 gives
            // "15-" followed by the exercício.
            lancto.nguia         = String.valueOf(id_caixa) + '-' + Global.exercicio;
            lancto.valor         = Util.extrairDouble(valor);                        
            // The month comes from the current competência, not from the date of the line.
            lancto.mes           = Global.Competencia.mes;                        
            Contabilizacao.escriturarReceita_inserir(c, lancto);
            
        }
        catch (Contabilizacao.ContabilizacaoException ex) 
        {               
            ex.printStackTrace();
            // A posting failure is only printed to the console. The message asks for a later
            // recontabilização from the configurar menu.
            System.out.println("Nao foi possível contabilizar lançamento. Será necessário fazer a recontabilização (localizado no menu configurar) futuramente para a correção da contabilização.\n\nMotivo: "+ex.getMessage());
        }
        catch (Exception e) 
        {
            // Any other failure is shown to the user through Util.erro, and the import goes on to
            // the next line.
            Util.erro("Falha ao gerar movimento bancário automático! Remova o lançamento e tente novamente.", e.getMessage());
        }
    }                     
    /**
     * Recalculates the caixa for both receipt types, REO and REE, on the transaction c. A failure
     * for one type is printed and does not stop the other.
     */
    private void recalcularCaixa(String data, Connection c)
    {        
        String[] tipos = new String[] {"REO", "REE"};
        for (int j=0; j<tipos.length; j++)
        {
            String tipo_ = tipos[j];
            try
            {                
                Contabilizacao.atualizarCaixa(c, data, tipo_, Global.Orgao.id, Global.exercicio);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }                                                             
    /**
     * Removes this panel from its container and, when a main frame was given, restores its default
     * body.
     */
    private void fechar() {
        getParent().remove(this);
        if (principal != null)
            principal.exibirCorpoPadrao();
    }

    private void estornoReceita() {
        // Opens DlgEstornarReceita with the same Acesso, centred on this panel.
        DlgEstornarReceita dlg = new DlgEstornarReceita(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCentro = new JPanel();
        labArquivo = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtArq = new JTextArea();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnFechar = new JButton();
        btnImportar = new JButton();
        btnAbrir = new JButton();
        btnEstornar = new JButton();
        pbProgresso = new JProgressBar();

        // The file label and text area fill the centre, and the button row sits at the south.
        setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));

        labArquivo.setFont(new Font("Dialog", Font.BOLD, 11));
        labArquivo.setForeground(new Color(0, 0, 255));
        labArquivo.setText("Arquivo:");

        txtArq.setColumns(20);
        txtArq.setRows(5);
        jScrollPane1.setViewportView(txtArq);

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                    .add(labArquivo))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(labArquivo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnImportar.setBackground(new Color(204, 204, 204));
        btnImportar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImportar.setMnemonic('I');
        btnImportar.setText("Importar");
        btnImportar.setMaximumSize(new Dimension(90, 25));
        btnImportar.setMinimumSize(new Dimension(90, 25));
        btnImportar.setPreferredSize(new Dimension(110, 25));
        btnImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        btnAbrir.setBackground(new Color(204, 204, 204));
        btnAbrir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnAbrir.setText("Abrir arquivo");
        btnAbrir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAbrirActionPerformed(evt);
            }
        });

        btnEstornar.setBackground(new Color(204, 204, 204));
        btnEstornar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnEstornar.setMnemonic('I');
        btnEstornar.setText("Estornar Importação");
        btnEstornar.setMaximumSize(new Dimension(90, 25));
        btnEstornar.setMinimumSize(new Dimension(90, 25));
        btnEstornar.setPreferredSize(new Dimension(110, 25));
        btnEstornar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEstornarActionPerformed(evt);
            }
        });

        // Indeterminate because importar reports no count; the bar only shows that the worker is
        // running.
        pbProgresso.setIndeterminate(true);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnAbrir, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnEstornar, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pbProgresso, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnImportar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnAbrir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnEstornar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .add(pbProgresso, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void btnEstornarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEstornarActionPerformed
        estornoReceita();
    }//GEN-LAST:event_btnEstornarActionPerformed

    private void btnAbrirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAbrirActionPerformed
        abrirArquivo();
    }//GEN-LAST:event_btnAbrirActionPerformed

    private void btnImportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
       // Only one worker exists at a time; threadExportar is cleared in the worker's finally
       // block.
       if (threadExportar == null){
           threadExportar = new Thread(){

                // Overrides start so the buttons are disabled and the bar is shown on the calling
                // thread, which is the event thread for a button click, before run begins.
                public void start(){
                    btnImportar.setEnabled(false);
                    btnAbrir.setEnabled(false);
                    btnEstornar.setEnabled(false);
                    pbProgresso.setVisible(true);
                    super.start();
                }                

                @SuppressWarnings("empty-statement")
                public void run(){
                     // The worker owns this transaction: importar writes on c, and the branches
                     // below decide between commit and rollback.
                     Connection c = acesso.novaTransacao(); 
                    try {
                                              
                        // Commits only when importar returned true. Otherwise every insert of this
                        // run is rolled back, while the messages stay in txtArq for the user.
                        if (importar(c)) {
                            c.commit();
                            txtArq.setText(txtArq.getText()+"-> Importação efetuada com sucesso!"+'\n');
                        } else {
                            c.rollback();
                            txtArq.setText(txtArq.getText()+"-> Importação efetuada com problemas!"+'\n');
                        }
                    
                    } catch (SQLException ex) {
                        // On a SQLException the transaction is rolled back, and both that
                        // exception and any failure of the rollback are logged.
                        try {
                            c.rollback();
                        } catch (SQLException ex1) {
                            Logger.getLogger(ImportarReceita.class.getName()).log(Level.SEVERE, null, ex1);
                        }
                        Logger.getLogger(ImportarReceita.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {                                                                                              
                        // Restores the buttons and clears threadExportar however run ends, so
                        // another import can be started.
                        pbProgresso.setVisible(false);
                        btnImportar.setEnabled(true);
                        btnAbrir.setEnabled(true);
                        btnEstornar.setEnabled(true);
                        setVisible(true);                    
                        threadExportar = null;
                    }
                 }    

                 @Override
                 public void interrupt(){//IMPLEMENTADO PARA CANCELAR A THREAD                             
                     // Interrupting the worker also resets threadExportar and the buttons at once,
                     // without waiting for run to reach its finally block.
                     super.interrupt();
                     threadExportar = null;
                     btnImportar.setEnabled(true);
                     btnAbrir.setEnabled(true);
                     btnEstornar.setEnabled(true);                     
                     pbProgresso.setVisible(false);
                 }
             };                
           threadExportar.start();
        }
    }//GEN-LAST:event_btnImportarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed
    // Retorna true quando o recurso da ficha está inativo ou não existe
    private boolean isRecursoAtivo(String idFicha, Connection c) {
        // Joins the ficha to its recurso through ID_APLICACAO. An IS_ATIVO of "N", or no row at
        // all, gives true; any other value, including NULL, gives false.
        String sql = "SELECT R.IS_ATIVO \n"
                + "from CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECURSO R ON FR.ID_APLICACAO = R.ID_RECURSO \n"
                + "where FR.ID_FICHA = ?\n"
                + "and FR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);  

        ResultSet qry = null;
        try { 
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, idFicha);
            qry = ps.executeQuery();
            if (qry.next()) {
                if (qry.getString(1) != null && qry.getString(1).equals("N")) {
                    return true;
                } else {
                    return false;
                }
            }

            return true;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                // Closes the statement through the result set, so the PreparedStatement is
                // released on every return path.
                qry.getStatement().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }        
    }
    // Retorna true quando a ficha está inativa ou não existe
    private boolean isFichaAtiva(String idFicha, Connection c) {
        // Reads IS_ATIVO of the ficha itself. Like isRecursoAtivo, "N" or a missing ficha gives
        // true, and any other value, including NULL, gives false.
        String sql = "SELECT FR.IS_ATIVO \n"
                + "from CONTABIL_FICHA_RECEITA FR\n"
                + "where FR.ID_FICHA = ?\n"
                + "and FR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);  

        ResultSet qry = null;
        try { 
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, idFicha);
            qry = ps.executeQuery();
            if (qry.next()) {
                if (qry.getString(1) != null && qry.getString(1).equals("N")) {
                    return true;
                } else {
                    return false;
                }
            }

            return true;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }        
    }
    /**
     * Returns what Funcao.mesEncerradoContabil reports for the current órgão, exercício and month.
     * abrirArquivo calls it for each month it has not yet found closed.
     */
    private boolean mesEncerrado(int mes) {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, mes)) {
            return true;
        }
        return false;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAbrir;
    private JButton btnEstornar;
    private JButton btnFechar;
    private JButton btnImportar;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JLabel labArquivo;
    private JProgressBar pbProgresso;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JTextArea txtArq;
    // End of variables declaration//GEN-END:variables
    
}
