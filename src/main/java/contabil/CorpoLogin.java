/*
 * Login panel with three combos for choosing órgão, exercise and month. preencherCombos must first
 * run with an open connection. It fills the exercises and active órgãos from the database, reads
 * the year of the database server's clock, adds the twelve month names and then preselects items
 * from that year and the saved properties. Each action event of the órgão combo passes its ID to
 * the Login3 at once, and salvarPropriedades writes the chosen values back to its properties.
 */
package contabil;

import componente.Propriedades;
import componente.Util;

import eddydata.modelo.Login3;
import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorpoLogin extends JPanel {
    private Login3 login;
    /**
     * Year of CURRENT_TIMESTAMP on the database server, set by preencherCombos and used to
     * preselect the exercise; it is 0 until then.
     */
    private int id_exercicio_servidor;
    
    public CorpoLogin(Login3 login) {
        this.login = login;
        initComponents();
    }
    
    private void selecionarCombos() {
        Propriedades p = login.getPropriedades();
        // The exercise is chosen from the server year rather than a saved property, while the
        // órgão comes from ultimo_orgao.
        ModeloCadastro.selecionarItemCombo(txtExercicio, Util.extrairStr(id_exercicio_servidor));
        ModeloCadastro.selecionarItemCombo(txtOrgao, Util.extrairStr(p.getProperty("ultimo_orgao")));
        
        int mes;

        try {
            // A saved 3 becomes index 2, the third month name. A missing or non-numeric value
            // throws NumberFormatException, since Integer.parseInt rejects null too. A number
            // outside 1..12 gives an index that setSelectedIndex does not accept.
            mes = Integer.parseInt(p.getProperty("ultimo_mes")) -1; // Combo de meses comeca em 0, mas bd de 1
        } catch (NumberFormatException ex) {
            mes = -1; // nenhuma selecao
        }
        
        txtMes.setSelectedIndex(mes);
        
        // Called directly so Login3 receives the preselected órgão ID even if selecting it raised
        // no action event.
        txtOrgaoActionPerformed(null);
    }
    
    public void preencherCombos(Connection transacao) {
        // Clearing first keeps items from piling up when the combos are refilled on a later call.
        txtExercicio.removeAllItems();
        txtOrgao.removeAllItems();
        txtMes.removeAllItems();
        
        try {
            String sql = "select ID_EXERCICIO from EXERCICIO order by 1";
            // Each exercise is a Valor whose alias is the ID as text and whose value is the ID as
            // an int, which getExercicio returns.
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                Valor v = new Valor();
                v.setAlias(rs.getString(1));
                v.setValor(rs.getInt(1));
                txtExercicio.addItem(v);
            }
            // Under JDBC, closing the statement also closes its result set, before rs is reused.
            rs.getStatement().close();

            // An órgão whose ATIVO is NULL counts as active. Its label masks the ID as ##.##.##
            // followed by the name, while the value stays the raw ID string that getOrgao and
            // txtOrgaoActionPerformed use.
            sql = "select ID_ORGAO, NOME from CONTABIL_ORGAO where (ATIVO = 'S' OR ATIVO IS NULL) order by 1";
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                Valor v = new Valor();
                v.setAlias(Util.mascarar("##.##.##", rs.getString(1)) + " - " + rs.getString(2));
                v.setValor(rs.getString(1));
                txtOrgao.addItem(v);
            }
            rs.getStatement().close();
            
            // RDB$DATABASE is Firebird's one-row system table, so this reads the server's current
            // timestamp once.
            sql = "select CURRENT_TIMESTAMP from RDB$DATABASE";
            rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            id_exercicio_servidor = Util.getAno(rs.getDate(1));
        } catch (SQLException ex) {
            // Any database error is rethrown unchecked, so the month combo is not filled and
            // nothing is preselected.
            throw new RuntimeException(ex);
        }
        
        for (int i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i));
        }

        // Runs only after every combo is filled and the server year is known.
        selecionarCombos();
    }
    
    public Object getExercicio() {
        if (txtExercicio.getSelectedItem() == null)
            return null;
        // Returns the Integer ID of the chosen exercise, or null when nothing is selected.
        return ((Valor) txtExercicio.getSelectedItem()).getValor();
    }
    
    public Object getOrgao() {
        if (txtOrgao.getSelectedItem() == null)
            return null;
        return ((Valor) txtOrgao.getSelectedItem()).getValor();
    }
    
    public int getMes() {
        // With no month selected the index is -1, so this returns 0.
        return txtMes.getSelectedIndex() + 1; // Combo de meses comeca em 0, mas bd de 1
    }
    
    public void salvarPropriedades() {
        Propriedades p = login.getPropriedades();
        // The values go into the Login3 properties in memory first, and salvar then persists them.
        // A file error is only printed, so the login continues.
        p.setProperty("ultimo_exercicio", Util.extrairStr(getExercicio()));
        p.setProperty("ultimo_orgao", Util.extrairStr(getOrgao()));
        p.setProperty("ultimo_mes", Util.extrairStr(getMes()));
        
        try {
            p.salvar();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        lblOrgao = new JLabel();
        txtOrgao = new JComboBox<>();
        lblExercicio = new JLabel();
        txtExercicio = new JComboBox<>();
        lblMes = new JLabel();
        txtMes = new JComboBox<>();

        setOpaque(false);

        lblOrgao.setFont(new Font("SansSerif", Font.PLAIN, 12));
        lblOrgao.setForeground(new Color(68, 68, 68));
        lblOrgao.setText("Órgão:");

        txtOrgao.setBackground(new Color(254, 254, 254));
        txtOrgao.setFont(new Font("SansSerif", Font.BOLD, 11));
        txtOrgao.setPreferredSize(new Dimension(29, 32));
        // Every action event of the órgão combo is forwarded to txtOrgaoActionPerformed.
        txtOrgao.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		txtOrgaoActionPerformed(evt);
        	}
        });

        lblExercicio.setFont(new Font("SansSerif", Font.PLAIN, 12));
        lblExercicio.setForeground(new Color(68, 68, 68));
        lblExercicio.setText("Exercício:");

        txtExercicio.setBackground(new Color(254, 254, 254));
        txtExercicio.setFont(new Font("SansSerif", Font.BOLD, 12));
        txtExercicio.setForeground(new Color(204, 0, 0));
        txtExercicio.setPreferredSize(new Dimension(29, 32));

        lblMes.setFont(new Font("SansSerif", Font.PLAIN, 12));
        lblMes.setForeground(new Color(68, 68, 68));
        lblMes.setText("Mês:");

        txtMes.setBackground(new Color(254, 254, 254));
        txtMes.setFont(new Font("SansSerif", Font.BOLD, 11));
        txtMes.setPreferredSize(new Dimension(29, 32));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
        	layout.createParallelGroup(GroupLayout.LEADING)
        	.add(GroupLayout.TRAILING, txtOrgao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        	.add(GroupLayout.TRAILING, txtExercicio, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        	.add(layout.createSequentialGroup()
        		.add(layout.createParallelGroup(GroupLayout.LEADING)
        			.add(lblOrgao)
        			.add(lblExercicio)
        			.add(lblMes))
        		.add(0, 224, Short.MAX_VALUE))
        	.add(txtMes, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
        	layout.createParallelGroup(GroupLayout.LEADING)
        	.add(layout.createSequentialGroup()
        		.addContainerGap()
        		.add(lblOrgao)
        		.addPreferredGap(LayoutStyle.RELATED)
        		.add(txtOrgao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        		.addPreferredGap(LayoutStyle.RELATED)
        		.add(lblExercicio)
        		.addPreferredGap(LayoutStyle.RELATED)
        		.add(txtExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        		.addPreferredGap(LayoutStyle.UNRELATED)
        		.add(lblMes)
        		.addPreferredGap(LayoutStyle.RELATED)
        		.add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        		.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void txtOrgaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtOrgaoActionPerformed
        // The cast holds because órgão values are stored as Strings; with no selection, null is
        // passed as the órgão ID.
        login.setId_orgao((String) getOrgao());
    }//GEN-LAST:event_txtOrgaoActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lblExercicio;
    private JLabel lblMes;
    private JLabel lblOrgao;
    private JComboBox txtExercicio;
    private JComboBox txtMes;
    private JComboBox txtOrgao;
    // End of variables declaration//GEN-END:variables

}
