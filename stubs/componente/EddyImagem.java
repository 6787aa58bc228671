/*
 * Replacement written for this program: stands in for the maker's library class componente.EddyImagem,
 * a panel showing an image held as bytes (e.g. the entity's coat of arms), stretched or centred.
 */
package componente;

import java.awt.Graphics;
import java.awt.Image;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class EddyImagem extends JPanel {

    private byte[] bytes;
    private ImageIcon icone;
    private boolean esticar, centralizar;

    public void setImageBytes(byte[] bytes) {
        this.bytes = bytes;
        icone = bytes == null ? null : new ImageIcon(bytes);
        repaint();
    }

    public byte[] getImageBytes() {
        return bytes;
    }

    public ImageIcon getImageIcon() {
        return icone;
    }

    public void setEsticar(boolean esticar) {
        this.esticar = esticar;
        repaint();
    }

    public void setCentralizar(boolean centralizar) {
        this.centralizar = centralizar;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (icone == null) return;
        Image img = icone.getImage();
        int w = icone.getIconWidth(), h = icone.getIconHeight();
        if (esticar) {
            g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
        } else if (centralizar) {
            g.drawImage(img, (getWidth() - w) / 2, (getHeight() - h) / 2, this);
        } else {
            g.drawImage(img, 0, 0, this);
        }
    }
}
